/*
 * Runs comparison tasks: the task's SQL is joined with each condition combination, run against the
 * warehouse, and the returned rows are stamped with task data, inserted, then enriched in three
 * passes with JSON built by per-combination BiduiResultTable lookups. For incremental tasks, a
 * resume point held by renWuBSManager limits the query to OBJECTIDs above the last saved one, and
 * that point is saved again after rows are inserted. run handles non-real-time tasks directly,
 * while runImmediately queues BiduiTask objects that call back into exec. The bidui.xml file in
 * the config directory drives both date normalization and the lookup SQL.
 */
package com.iflytek.apps.backendsvr.service;

import com.iflytek.apps.backendsvr.service.dao.BiduiBackendDao;
import com.iflytek.apps.backendsvr.service.dao.DataWareHouseDao;
import com.iflytek.apps.domain.Bidui;
import com.iflytek.apps.domain.BiduiXinXi;
import com.iflytek.apps.domain.BiduiZuHe;
import com.iflytek.core.Config;
import com.iflytek.core.ManyTasksManager;
import com.iflytek.core.RealtimeQueueHelper;
import com.iflytek.core.domain.SimpleTask;
import com.iflytek.core.domain.Task;
import com.iflytek.core.log.LogUtil;
import com.iflytek.core.realtime.RealtimeSupport;
import com.iflytek.core.utils.DateUtil;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Runs the comparison tasks loaded by biduiBackendDao. Each task runs forward against yuanku and,
 * when getFXBD() is set, runs again in reverse against mubiaoku. runImmediately queues a BiduiTask
 * for each real-time task of the table.
 */
public class BiduiBackendManager extends ManyTasksManager implements RealtimeSupport {

  /**
   * Logger for the task runs; its two-argument info calls pass the task ID as a string first
   * argument.
   */
  private final LogUtil logger = new LogUtil(BiduiBackendManager.class);
  @Autowired
  private BiduiBackendDao biduiBackendDao;
  @Autowired
  private DataWareHouseDao dataWareHouseDao;
  @Autowired
  private RenWuBSManager renWuBSManager;
  // 初始化未处理,给信息表中的处理状态字段
  private final String FK_INIT_LABEL = "未处理";
  /**
   * Written to BDXX_ZTCODE together with FK_INIT_LABEL, so each newly inserted comparison row
   * starts in the unprocessed state.
   */
  private final String FK_INIT_CODE = "1000";

  public void setBiduiBackendDao(BiduiBackendDao dao) {
    this.biduiBackendDao = dao;
  }

  public void setDataWareHouseDao(DataWareHouseDao dao) {
    this.dataWareHouseDao = dao;
  }

  public void setRenWuBSManager(RenWuBSManager manager) {
    this.renWuBSManager = manager;
  }
  
  public BiduiBackendManager() {
    super();
    // Registers the simple class name as the job class with the parent manager.
    setJobClz(getClass().getSimpleName());
  }

  public void run() {
    execTasks();

  }
    private void execTasks() {
      List<Bidui> tasks = biduiBackendDao.load();
      for(int i = 0; i < tasks.size(); i++){
        Bidui b = tasks.get(i);
        // Skips tasks whose status is 0 and real-time tasks, which runImmediately handles instead.
        // The forward pass runs first and updates counters on this same Bidui object, so the
        // reverse pass starts from those updated values.
        if (b.getBDRW_ZT() != 0 && !b.getSSRW()) {
            exec(b, false);
            if(b.getFXBD()) {
                exec(b, b.getFXBD());
            }
        }
      }
  }

  private Long getMaxObjectId(Long id, String yuanku) {
    // Returns the last saved OBJECTID for this task and table under ModelName.ZXJK; exec treats -1
    // as no saved point.
    return renWuBSManager.getLastMaxObjectId(id, yuanku, ModelName.ZXJK);

  }

  /**
   * Runs every condition combination of one task. Reverse mode swaps yuanku for mubiaoku only when
   * reading the resume point and when building the OBJECTID filter. It returns early when the task
   * SQL is empty, the task has no combinations or a combination's insert fails.
   */
  public void exec(Bidui bidui, boolean reverse) {
    String yuanku = "";
    String yuankumc = "";
    String mubiaoku = "";
    String mubiaokumc = "";
    String rwsql = "";
    String zhmc = "";
    String zhsql = "";
    String ssdqid = "";
    String mxlx = "";
    boolean zlbd = true;

    long successNum = 0;
    long totalNum = 0;
    long biduiRwid = bidui.getID();
    yuanku = bidui.getBDRW_YK();
    yuankumc = bidui.getBDRW_YKXSMC();
    mubiaoku = bidui.getBDRW_MBK();
    mubiaokumc = bidui.getBDRW_MBKXSMC();
    rwsql = bidui.getBDRW_SQL();
    ssdqid = bidui.getBDRW_SSDQID();
    // Counters as loaded. Each combination adds the running total to these base values, not to
    // already updated ones, so rows are not counted twice across combinations.
    long wfkxxs = bidui.getBDRW_WFKXXS();
    long xxs = bidui.getBDRW_XXS();
    zlbd = bidui.getZLBD();
    mxlx = bidui.getBDRW_MXLX();

    if (StringUtils.isEmpty(rwsql)) {
      return;
    }

    if (reverse) {
      logger.info("开始执行反向比对任务" + " ID=[" + biduiRwid + "]");
    } else {
      logger.info("开始执行比对任务" + " ID=[" + biduiRwid + "]");
    }

    // 上一次比对到的objectId，-1时从0开始
    long objectid = -1;
    if (reverse) {
      objectid = getMaxObjectId(biduiRwid, mubiaoku);
    } else {
      objectid = getMaxObjectId(biduiRwid, yuanku);
    }

    // With no saved point the bound becomes 0, so incremental tasks still get an OBJECTID > 0
    // filter.
    if (objectid == -1) {
      objectid = 0;
    }
    logger.info("" + biduiRwid, "比对任务ID: " + biduiRwid + " 上次比对到目标表ID " + objectid);

    // 根据比对任务的id号取出相应的比对组合
    List<BiduiZuHe> zuheLst = biduiBackendDao.loadZuHeByRenWuId(biduiRwid);
    if (zuheLst == null || zuheLst.size() == 0) {
      logger.info("" + biduiRwid, "比对任务ID: " + biduiRwid + " 没有设置比对条件组合");
      return;
    }

    for (BiduiZuHe zuhe : zuheLst) {
      zhmc = zuhe.getBDZH_MC();
      zhsql = zuhe.getBDZH_SQL();

      if (StringUtils.isEmpty(zhsql)) {
        continue;
      }
      // Each combination gets new instances, one per enrichment pass, because each pass reads a
      // different inner table; configuration and cached results never carry over to the next
      // combination.
      final BiduiResultTable origDataTblCfg = new BiduiResultTable();
      final BiduiResultTable srcDataTblCfg = new BiduiResultTable();
      final BiduiResultTable targetDataTblCfg = new BiduiResultTable();

      String tableName = yuanku;
      if (reverse) {
        tableName = mubiaoku;
      }

      // 生成最终的可执行sql语句
      String biduiSql = generateDyncSql(rwsql, zhsql, tableName, objectid, zlbd);
      List<BiduiXinXi> biduiResults = dataWareHouseDao.executeBidui(biduiSql);
      for (BiduiXinXi result : biduiResults) {
        result.setBDRW_ID(biduiRwid);
        result.setBDXX_YKXSMC(yuankumc);
        result.setBDXX_YKMC(yuanku);
        result.setBDXX_MBKXSMC(mubiaokumc);
        result.setBDXX_MBKMC(mubiaoku);
        // 处理状态初始化为未处理
        result.setBDXX_ZT(FK_INIT_LABEL);
        result.setBDXX_ZTCODE(FK_INIT_CODE);
        result.setBDXX_BZX(zhmc);
        result.setSSDQID(ssdqid);
        result.setMXLX(mxlx);
        // The date format is looked up under yuanku even in reverse mode.
        dateTimeParser(result, yuanku);
      }

      // The rows must be inserted by batchUpdate before the three update passes. Each pass fills
      // one JSON column (JG_SJY, JG_YK, JG_MBK) and then writes the whole list again. An
      // SQLException skips every step after the one that threw; when the insert itself threw, the
      // task stops here and keeps its resume point, so those rows are compared again next time.
      successNum = 0;
      try {
        // 批量插入比对信息表
        successNum = biduiBackendDao.batchUpdate(biduiResults);
        totalNum += successNum;

        // 依次更新原表/源表/目标表到比对信息表
        // 更新原表数据
        for (BiduiXinXi result : biduiResults) {
          setDataSourceInfo(result, yuanku, origDataTblCfg);
        }
        biduiBackendDao.update(biduiResults);
        // 更新源表数据
        for (BiduiXinXi result : biduiResults) {
          setSrcDataSourceInfo(result, yuanku, srcDataTblCfg);
        }
        biduiBackendDao.update(biduiResults);
        // 更新目标表数据
        for (BiduiXinXi result : biduiResults) {
          setTargetTblInfo(result, yuanku, targetDataTblCfg);
        }
        biduiBackendDao.update(biduiResults);
      } catch (SQLException e1) {
        e1.printStackTrace();
        if (successNum == 0) {
          return;
        }
      }

      // The counters are the values loaded with the task plus the rows inserted so far, kept on the
      // task for its next pass. For example, XXS 40 with 5 rows inserted is written as 45.
      if (successNum != 0) {
        logger.info("" + biduiRwid, "比对任务ID= " + biduiRwid + " 的任务的比对成功！更新信息数：" + successNum);
        bidui.setBDRW_WFKXXS(wfkxxs + totalNum);
        bidui.setBDRW_XXS(xxs + totalNum);
        this.biduiBackendDao.updateBiduiXx(bidui);
      }

    }

    // The resume point is saved only for incremental tasks (zlbd), and only when a combination
    // inserted rows.
    if (totalNum > 0 && zlbd) {
      String tableName = yuanku;
      if (reverse) {
        tableName = mubiaoku;
      }
      renWuBSManager.save(biduiRwid, tableName, ModelName.ZXJK);
    }
    logger.info("" + biduiRwid, "执行的任务id=" + biduiRwid

    + "成功!");

  }

  /**
   * Rewrites YW_BZSJ using the pattern of the first Field of tableName in bidui.xml whose asField
   * is YW_BZSJ: the value is parsed with that pattern, stored as a Date in YW_BZSJ_DT, and
   * rewritten through DateUtil with yyyy-MM-dd HH:mm:ss. A blank date or pattern leaves the row as
   * it is, and later fields are not examined. The file is read again on each call, which means
   * once per result row.
   */
  public void dateTimeParser(BiduiXinXi result, String tableName) {
    SAXReader saxReader = new SAXReader();
    File xml = new File(Config.getConfigDir(), "bidui.xml");
    Document document = null;
    try {
      document = saxReader.read(xml);
    } catch (DocumentException e) {
      e.printStackTrace();
    }
    String xpath = "//tables/table[@name='" + tableName + "']/Fields/Field";
    List nodes = document.selectNodes(xpath);
    if (nodes == null) {
      logger.log("cannot found name=[" + tableName + "] in //tables/table[@name='"
          + tableName + "']/Fields/Field");
      return;
    }
    for (Iterator iter = nodes.iterator(); iter.hasNext();) {
      Node n = (Node) iter.next();
      String asField = n.valueOf("@asField");
      if (StringUtils.isEmpty(asField) || !asField.equals("YW_BZSJ")) {
        continue;
      }
      String pattern = n.valueOf("@pattern");
      String dateStr = result.getYW_BZSJ();
      if (!StringUtils.isEmpty(dateStr) && !StringUtils.isEmpty(pattern)) {
        Date d = DateUtil.parseDate(result.getYW_BZSJ(), pattern);
        result.setYW_BZSJ(DateUtil.parseDate(d, "yyyy-MM-dd HH:mm:ss"));
        result.setYW_BZSJ_DT(d);
      }
      return;
    }
  }

  /**
   * Fills JG_SJY with caption-to-value JSON for the row's data-source record. Unlike the other two
   * passes it never reads the buffer and only writes to it. The first row with a non-empty SJYID
   * fixes the inner table for the whole combination, because init ignores later calls.
   */
  private void setDataSourceInfo(BiduiXinXi result, String origTbl, BiduiResultTable tblcfg) {
    String sjyId = result.getBDXX_SJYID();
    String sjy = result.getBDXX_SJY();

    // 数据源ID为空时不处理
    if (StringUtils.isEmpty(sjyId))
      return;

    tblcfg.init(origTbl, sjy);

    Map resultMap = new LinkedHashMap();

    String sql = tblcfg.getSql(sjyId);
    Map targetMap = dataWareHouseDao.dynamicSqlExec(sql);
    if (null == targetMap) {
      return;
    }
    resultMap = tblcfg.getResult(targetMap);

    // CLDW and DWDM are taken from the raw query row, so they appear only when bidui.xml selects
    // columns with those aliases. A null column value becomes the text "null".
    if (targetMap.containsKey("CLDW")) {
      result.setBDXX_CLDW(targetMap.get("CLDW") + "");
      resultMap.put("处理单位", result.getBDXX_CLDW());
    }

    if (targetMap.containsKey("DWDM")) {
      result.setBDXX_DWDM(targetMap.get("DWDM") + "");
      resultMap.put("处理单位代码", result.getBDXX_DWDM());
    }

    tblcfg.setResultInBuffer(sjyId, resultMap);

    JSONObject jsonObject = JSONObject.fromObject(resultMap);
    result.setJG_SJY(jsonObject.toString());
  }

  /**
   * Fills JG_YK for the source record, keyed by BDXX_YKXXID, with BDXX_YKMC (set to yuanku
   * earlier) naming the inner table. A null query result leaves JG_YK unset and caches nothing, so
   * that ID is queried again on its next row.
   */
  private void setSrcDataSourceInfo(BiduiXinXi result, String origTbl, BiduiResultTable tblcfg) {
    String ykxxId = result.getBDXX_YKXXID();
    String yk = result.getBDXX_YKMC();

    // 源库信息ID为空时不处理
    if (StringUtils.isEmpty(ykxxId))
      return;

    tblcfg.init(origTbl, yk);

    Map resultMap = new LinkedHashMap();

    // Found results are cached by ID in tblcfg, so a found ID is queried at most once per combination.
    if (tblcfg.isObjectInBuffer(ykxxId)) {
      resultMap = tblcfg.getResultFromBuffer(ykxxId);
    } else {
      String sql = tblcfg.getSql(ykxxId);
      Map targetMap = dataWareHouseDao.dynamicSqlExec(sql);
      if (null == targetMap) {
        return;
      }
      resultMap = tblcfg.getResult(targetMap);

      tblcfg.setResultInBuffer(ykxxId, resultMap);
    }

    JSONObject jsonObject = JSONObject.fromObject(resultMap);
    result.setJG_YK(jsonObject.toString());

  }

  /**
   * Same lookup as setSrcDataSourceInfo but for the target record: BDXX_MBKXXID is the key,
   * BDXX_MBKMC (set to mubiaoku earlier) names the inner table of origTbl, and the result goes to
   * JG_MBK.
   */
  private void setTargetTblInfo(BiduiXinXi result, String origTbl, BiduiResultTable tblcfg) {
    String mbkxxId = result.getBDXX_MBKXXID();
    String yk = result.getBDXX_MBKMC();

    // 目标库信息ID为空时不处理
    if (StringUtils.isEmpty(mbkxxId))
      return;

    tblcfg.init(origTbl, yk);

    Map resultMap = new LinkedHashMap();

    if (tblcfg.isObjectInBuffer(mbkxxId)) {
      resultMap = tblcfg.getResultFromBuffer(mbkxxId);
    } else {
      String sql = tblcfg.getSql(mbkxxId);
      Map targetMap = dataWareHouseDao.dynamicSqlExec(sql);
      if (null == targetMap) {
        return;
      }
      resultMap = tblcfg.getResult(targetMap);

      tblcfg.setResultInBuffer(mbkxxId, resultMap);
    }
    JSONObject jsonObject = JSONObject.fromObject(resultMap);
    result.setJG_MBK(jsonObject.toString());
  }

  
  /**
   * Lists every loaded task as a SimpleTask with its ID and name, without the status and real-time
   * filter that execTasks applies and without paging. A null name becomes the text "null".
   */
  public List<Task> getTasksByPage(){
    List<Bidui> result = biduiBackendDao.load();
    List<Task> tasks = new ArrayList<Task>();
    for (Iterator<Bidui> iter = result.iterator(); iter.hasNext();) {
      Bidui m = iter.next();
      Task t = new SimpleTask();
      t.setId(m.getID()+"");
      t.setName(m.getBDRW_MC()+"");
      tasks.add(t);
    }
    
    return tasks;
  }
  
  /**
   * Adds the combination as the WHERE clause and, for incremental tasks, an OBJECTID bound
   * qualified by the table name. Example: select * from T, A=1, table T, objectId 120 and zlbd
   * true give select * from T where A=1 and (T.OBJECTID > 120) . rwSql must therefore not carry a
   * WHERE clause of its own.
   */
  private String generateDyncSql(String rwSql, String zuheSql, String yuanKu, Long objectId, boolean zlbd) {
    StringBuffer sb = new StringBuffer();
    sb.append(rwSql);
    sb.append(" where ");
    sb.append(zuheSql);

    if (objectId >= 0 && zlbd) {
      sb.append(" and (" + yuanKu + ".OBJECTID > " + objectId + ") ");
    }
    return sb.toString();
  }

  /**
   * 用于实时比对任务运行，将相关比对任务放入队列
   */
  public void runImmediately(Object o) {
    if (log.isDebugEnabled())
      log.debug(o.toString());
    // The message must be a table name; any other type fails this cast with ClassCastException.
    String tableName = (String) o;
    List<Bidui> biduis = biduiBackendDao.loadRealtimeTaskByTableName(tableName);
    // switch items into queue
    for (Bidui b : biduis) {
      // The key BIDUI_<id> keeps a waiting task from being queued twice, however many messages
      // arrive for its table.
      if (RealtimeQueueHelper.getHelper().getQueue().isInQueue("BIDUI_" + b.getID())) {
        log.info("bidui is already in queue ID = [" + b.getID() + "], skip process this message [" + tableName + "]");
        continue;
      }
      // The task keeps its default forward mode, and BiduiTask.run adds the reverse pass itself
      // when FXBD is set.
      BiduiTask task = new BiduiTask(this);
      task.setBidui(b);
      RealtimeQueueHelper.getHelper().getQueue().inQueue("BIDUI_" + b.getID(), task);
    }

  }
}
