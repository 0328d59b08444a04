/*
 * Runs the case-matching tasks. Each pass loads all tasks and filters them: tasks not yet started
 * are dropped, and expired ones are dropped and saved as ended. Each remaining task's XML
 * condition is turned into a FROM/WHERE fragment, limited to rows above that task's last stored
 * OBJECTID, and run against the warehouse. The matched cases are stamped with task data and
 * stored. When any rows are saved, the task's watermark record (task id, subsystem name, base
 * table) moves to the table's current max OBJECTID. run() is the entry point used by the Quartz
 * job.
 */
package com.iflytek.apps.backendsvr.service;

import com.iflytek.apps.backendsvr.service.dao.AnJianBackendDao;
import com.iflytek.apps.backendsvr.service.dao.DataWareHouseDao;
import com.iflytek.apps.backendsvr.service.dao.GaServiceDao;
import com.iflytek.apps.domain.AnJianTask;
import com.iflytek.apps.domain.AnJianXinXi;
import com.iflytek.apps.domain.RenWuBS;
import com.iflytek.apps.domain.SysConst;
import com.iflytek.core.BaseManager;
import com.iflytek.core.domain.Task;
import com.iflytek.core.log.LogUtil;
import com.iflytek.core.utils.DateUtil;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Node;
import org.springframework.beans.factory.annotation.Autowired;

public class AnJianBackendManager extends BaseManager{
	/**
	 * Used for plain messages; the debug checks below use the inherited log field instead.
	 */
	private final LogUtil logger = new LogUtil(AnJianBackendManager.class);
	/**
	 * Serves as the first table in every generated FROM, the anchor that other tables join to on
	 * AJBH, and the table name in the watermark key.
	 */
	private static final String BASE_TBL_NAME = "AJCB_YW_AJJBXX";
	@Autowired
	private AnJianBackendDao anJianBackendDao;
	@Autowired
	private DataWareHouseDao dataWareHouseDao;

	@Autowired
	private GaServiceDao gaServiceDao;
 
	public AnJianBackendManager() {
		// Registers the simple class name as this manager's job identifier.
		setJobClz(this.getClass().getSimpleName());
	}
	
	public void setDataWareHouseDao(DataWareHouseDao dataWareHouseDao) {
		this.dataWareHouseDao = dataWareHouseDao;
	}
	public void setAnJianBackendDao(AnJianBackendDao anJianBackendDao) {
		this.anJianBackendDao = anJianBackendDao;
	}
	public void setGaServiceDao(GaServiceDao gaServiceDao) {
		this.gaServiceDao = gaServiceDao;
	}
	private Long getMaxObjectId(Long rwId) {
		// Builds the same key that execTasks later stores, so the lookup finds this task's last
		// recorded OBJECTID.
		RenWuBS bs = new RenWuBS();
		bs.setRW_ID(rwId + "");
		bs.setRWBS_ZXTMC("案件串并");
		bs.setRWBS_BM(BASE_TBL_NAME);
		return this.gaServiceDao.getLastMaxObjectId(bs);
	}
	
	
	private void execTasks(){
		// filterTasks removes entries from this same list, so the loop below sees only tasks whose
		// time window allows them to run.
		List<AnJianTask> tasks = this.anJianBackendDao.loadAllAnJianTasks();
		//过滤已经结束的任务
		try{
			List<AnJianTask> useless = this.filterTasks(tasks);
			if(!useless.isEmpty()){
				this.anJianBackendDao.batchUpdateTaskState(useless);
			}
		}catch (SQLException e) {
			e.printStackTrace();
			logger.log("无法更新任务状态...，退出");
			return;
		}
        
        long successNum = 0;
        for(AnJianTask t : tasks){
        	String cond = t.getCONDITIONS_CONTENT();
        	if(StringUtils.isEmpty(cond)){
        		if(log.isDebugEnabled())
        			log.debug("任务特征集是空的");
        		continue;
        	}
        	String sql = null;
        	long maxObjectId = this.getMaxObjectId(t.getID());
        	// A value of -1 means no watermark exists yet, so every row with OBJECTID above 0 is
        	// considered.
        	if(maxObjectId==-1)maxObjectId=0;
        	sql = this.getSqlWhereByXmlofGeAn(cond);
        	if(sql == null) {
        		continue;
        	}
        	// Added after the whole condition, including its closing parenthesis; for example,
        	// watermark 1500 gives " and AJCB_YW_AJJBXX.OBJECTID >1500".
        	sql+=" and "+BASE_TBL_NAME+".OBJECTID >" + maxObjectId;
        	List<AnJianXinXi> xinxis = this.dataWareHouseDao.getAnJianXinXiBySqlStmt(sql);
        	if(null == xinxis || xinxis.size()==0) {
        		continue;
        	}
        	for(AnJianXinXi x : xinxis){
        		x.setTASK_ID(t.getID());
        		x.setTASK_NUMBER(t.getTASK_NUMBER());
        		x.setCASE_DEPT_CODE(t.getCREATE_DEPT_CODE());
        		x.setCASE_DEPT_NAME(t.getCREATE_DEPT_NAME());
        		x.setCASE_GROUP_CODE(t.getCREATE_GROUP_CODE());
        		x.setCASE_GROUP_NAME(t.getCREATE_GROUP_NAME());
        		x.setCREATE_TIME(new Date());
        		x.setUPDATE_TIME(new Date());
        		x.setUPDATE_TIME_STR(DateUtil.getDate(x.getUPDATE_TIME(), "yyyy-MM-dd HH:mm:ss"));
        	}
        	// Both branches assign successNum, so a count from an earlier task never carries over.
        	try{
        		successNum = this.anJianBackendDao.batchUpdateAnJianXinXi(xinxis);
        	}catch(SQLException e){
        		e.printStackTrace();
        		logger.log("执行录入案件信息发生错误!");
        		successNum = 0;
        	}
        	if(successNum>0){
            	RenWuBS bs = new RenWuBS();
            	bs.setRW_ID("" + t.getID());
            	bs.setRWBS_ZXTMC("案件串并");
            	bs.setRWBS_BM(BASE_TBL_NAME);
            	// The new watermark is the base table's current max OBJECTID, read after the
            	// insert.
            	bs.setRWBS_BS(dataWareHouseDao.getMaxObjectId(BASE_TBL_NAME)+"");
            	bs.setRWBS_BSLX(0L);
            	bs.setRWBS_BJSJ(new Date());
            	// Works as an upsert: if a record already exists for this key, its ID is reused
            	// and storeRenWuBS is told to update it.
            	RenWuBS entity = gaServiceDao.loadRenWuBS(bs);
            	boolean isUpdate = false;
            	if(entity!=null) {
            		isUpdate = true;
            		bs.setID(entity.getID());
            	}
            	gaServiceDao.storeRenWuBS(bs,isUpdate);
        	}
        }
	}
	//更新无效的或者结束时间不对到的任务
	public List<AnJianTask> filterTasks(List<AnJianTask> tasks){
		// Changes the given list in place and returns only the expired tasks. No dates set: the
		// task is kept. Begin date in the future: removed but not returned, even if its end date
		// has also passed. End date already passed: removed and returned. Begin date null with a
		// future end date: kept.
		List<AnJianTask> uselessTasks = new ArrayList<AnJianTask>();
		Iterator<AnJianTask> iter = tasks.iterator();
		while(iter.hasNext()){
			AnJianTask t = iter.next();
			Date beginDate = t.getBEGIN_DATE();//开始时间
    		Date endDate = t.getEND_DATE();//结束时间
    		Date now = new Date();
    		if(null==beginDate && null==endDate){
    			logger.log("任务["+t.getTASK_NAME()+"] 没有设置运行时间，默认为运行!");
    			continue;
    		}else if(null!=beginDate && now.before(beginDate)){
    			logger.log("任务["+t.getTASK_NAME()+"] 忽略，没有到运行时间!");
    			iter.remove();
    			continue;
    		}else if(null!=endDate && endDate.before(now)){
    			uselessTasks.add(t);
    			iter.remove();
    			continue;
    		}
		}
		// The debug flag is read from log, but the message goes through logger.
		if(uselessTasks.size()==0){
			if(log.isDebugEnabled())
				logger.log("没有需要结束的任务!");
		}
		return uselessTasks;
	}
	
	/**
	 * 根据案件条件xml拼map SQL；条件无法解析时返回null
	 */
	public String getSqlWhereByXmlofGeAn(String xml) {
		//实现复杂条件跨表查询,声明待查询表名参数
		ArrayList tableNameList = new ArrayList();
		// The base table is added first so it is never repeated in the FROM list or joined to
		// itself.
		tableNameList.add(BASE_TBL_NAME);
		String sql = "";//返回参数
		String sWhere = "";//表关联条件
		String tableName="";
		try {
			/* ---开始解析XML---*/
			// 加载XML
			Document doc = DocumentHelper.parseText(xml);
			// 获取根节点
			String xrootpath = "//group";
			// If no group element exists, root is null, and the NullPointerException at @opera is
			// caught below, so the method returns null.
			Node root = doc.selectSingleNode(xrootpath);
/********************************************************************
 * 循环中取得最底层condition节点，获取表名，工作时间时作为后表
 * ****************************************************************/
			String xpath = "//group/group/group/condition/@dbtable";
			// Each new table named by a third-level condition is added to FROM and joined on AJBH.
			// For example, tables T1, T1, T2 give ",T1,T2" and two join clauses.
			List list = doc.selectNodes(xpath);
			Iterator i = list.iterator();
			while(i.hasNext() ){
				Attribute e=(Attribute)i.next();
				String name=e.getText();
				if(!tableNameList.contains(name)){
					tableName+=","+name;
					sWhere+=" and "+name+"."+ "AJBH = " + BASE_TBL_NAME + ".AJBH ";
					tableNameList.add(name);
				}
			}
			// The generated text follows the base table directly, giving " from AJCB_YW_AJJBXX ,T1
			// where 1=1  and T1.AJBH = ...".
			sql = tableName+" where 1=1 ";
			sql+=sWhere;
/********************************************************************/
			String rootopera = root.valueOf("@opera");
			String diffOpera = "";//不同类别的连接词
			String sameOpera = "";//同一类别的连接词
			String scondition = "";//最小单位查询语句
	
			String dbtable = "";//数据表名称
			String dbfield = "";//数据表字段名
			String dbtype = "";//数据字段类型 STRING ~varchar NUM DATE
			String data = "";//用法根据opera的不同，意义也不同
			String opera = "";
			String schemaType = "";
			String dbcode = "";//当需要使用数字的时候用
			String kind = "";//如果kind为空表示取名称非代码
			
			//处理group节点
			List groupList = root.selectNodes("group");
			int idiffnum = 0;//用于区别是不是第一组opera
			boolean flag = false;
			for (int idiff = 0; idiff < groupList.size(); idiff++) {
				String diffcondition = "";//组成每类别condition
				Node groupnode = (Node) groupList.get(idiff);
				diffOpera = groupnode.valueOf("@opera");
				//处理每组中的group节点
				List sametypeList = groupnode.selectNodes("group");
				if (sametypeList.size() > 0) {
					int isamenum = 0;//用于每组下面的保存条件之间的逻辑关系
					for (int isame = 0; isame < sametypeList.size(); isame++) {
						String samecondition = "";//组成每类别condition
						Node sameNode = (Node) sametypeList.get(isame);
						sameOpera = sameNode.valueOf("@opera");
						//处理每组每组下面的condition
						List conditionList = sameNode.selectNodes("condition");
						if (conditionList.size() > 0) {
							int inum = 0;//用与只有一个条件前面无链接词
							for (int jcon = 0; jcon < conditionList.size(); jcon++) {
						    	Node conditionNode = (Node) conditionList.get(jcon);
						    	dbtable = conditionNode.valueOf("@dbtable");
						    	// An empty dbtable throws StringIndexOutOfBoundsException here, so
						    	// the whole method returns null.
						    	dbtable = dbtable.substring(0, 1).toLowerCase() + dbtable.substring(1);
						    	dbfield = conditionNode.valueOf("@dbfield");
						    	dbtype = conditionNode.valueOf("@dbtype");
						    	data = conditionNode.valueOf("@data");
						    	dbcode = conditionNode.valueOf("@dbcode");
						    	opera = conditionNode.valueOf("@opera");
						    	kind=conditionNode.valueOf("@datas");
						    	schemaType = conditionNode.valueOf("@schemaType");
						    	// When datas is "dic", the coded value in dbcode replaces the
						    	// display value.
						    	if("dic".equals(kind)){
						    		data=dbcode;
						    	}
						    	//判断是否是按分析地点查询，如果是的话只根据area值查询
						    	if(dbfield.equals("ZAB")){
						    		//判断area值末两位是否为0，不为0就取6位值，为0去截取四位值并改为copno，然后按前四位相同查找
						    		if(data.substring(2).equals("0000")){
						    			// Area codes are cut to a prefix: "340000" becomes "34",
						    			// "340100" becomes "3401", and "340102" stays whole. Data
						    			// shorter than 4 characters throws, and the method returns
						    			// null.
						    			data = data.substring(0,2);
						    		}else if(data.substring(4).equals("00")){
						    			data = data.substring(0,4);
						    		}
						    		// This forces a prefix match on the trimmed area code.
						    		opera = SysConst.DATA_CAOZUO_FUDONG;
						    	}
						    	//只接受已知的比较符，转义单引号，避免破坏SQL字符串常量
						    	if (!opera.matches("feikong|kong|fudong|like|notlike|youxiangshi|=|!=|<>|>|>=|<|<=")) {
						    		throw new IllegalArgumentException("opera: " + opera);
						    	}
						    	// Single quotes are doubled so the value stays inside its SQL
						    	// string literal.
						    	data = data.replace("'", "''");
						    	//根据类型的不同拼出不同查询sql语句
						    	if (dbtype.equals(SysConst.DATA_TYPE_STRING)) {
							    if (opera.equals(SysConst.DATA_CAOZUO_FEIKONG)) {
							        scondition = dbtable + "." + dbfield
							        + " is not null ";
							    }else if (opera.equals(SysConst.DATA_CAOZUO_KONG)) {
							        scondition = dbtable + "." + dbfield
							        + " is null ";
							    }else if (opera.equals(SysConst.DATA_CAOZUO_FUDONG)) {
							        scondition = dbtable + "." + dbfield
							        + " like '" + data + "%'";
							    }else if (opera.equals(SysConst.DATA_CAOZUO_MOHUDENGYU)) {
							        scondition = dbtable + "." + dbfield
							        + " like '%" + data + "%'";
							    }else if (opera.equals(SysConst.DATA_CAOZUO_MOHUBUDENGYU)) {
							        scondition = dbtable + "." + dbfield
							        + " not like '%" + data + "%'";
							    }else if (opera.equals(SysConst.DATA_CAOZUO_YOUXIANGSHI)) {
							        scondition = dbtable + "." + dbfield
							        + " like '%" + data + "'";
							    }else{
							    	// Other operators are written as given, so opera "=" with data
							    	// "abc" gives "tbl.f = 'abc'".
							    	scondition = dbtable + "." + dbfield + " "
							        + opera + " '" + data + "'";
							    }
						    	} else if (dbtype.equals(SysConst.DATA_TYPE_NUM)) {
						    		//根据不同类型拼成不同语句，别中XX创建数据可以另外拼
								    if (opera.equals(SysConst.DATA_CAOZUO_FEIKONG)) {
								        scondition = dbtable + "." + dbfield
								        + " is not null ";
								    } else if (opera.equals(SysConst.DATA_CAOZUO_KONG)) {
								        scondition = dbtable + "." + dbfield
								        + " is null ";
								    } else {
								        // Parsing through BigDecimal rejects non-numeric data,
								        // which makes the method return null. For example, ">"
								        // with "12.50" gives "tbl.f >12.50".
								        scondition = dbtable + "." + dbfield + " "
								        + opera  + new BigDecimal(data.trim()).toPlainString();
								    }
						    	}else {
						    		if (opera.equals(SysConst.DATA_CAOZUO_FEIKONG)) {		    		
								    	scondition = dbtable + "." + dbfield
								        + " is not null ";
									} else if (opera.equals(SysConst.DATA_CAOZUO_KONG)) {
								        scondition = dbtable + "." + dbfield
								        + " is null ";
									} else {
							    		// Values longer than 6 characters are parsed with a
							    		// day-level to_date format, and shorter ones with a
							    		// month-level format; no space is placed between field and
							    		// operator.
							    		if (data.length() > 6) {
								      	  scondition = dbtable + "." + dbfield + ""
								      	  + opera + " to_date('" + data + "','yyyy-MM-dd')";
								    	} else {
								    	  scondition = dbtable + "." + dbfield + ""
								    	  + opera + " to_date('" + data + "','yyyy-MM')";
								    	}
									}
							    }
						    	//第一个条件不需要加连续词，之后就需要
						    	if(inum>0){
								    samecondition = samecondition + " " + sameOpera + " "
								            + scondition;
						    	}else{
						    		samecondition = samecondition+" "+scondition+" ";
						    	}
						    	
							    inum++;
							}
							// Each same-type group is wrapped in parentheses and joined to its
							// siblings by the category's opera.
							if(isamenum>0){
								diffcondition = diffcondition+" "+diffOpera+" ("+samecondition+")";
							}else{
								diffcondition = diffcondition+" ("+samecondition+") ";
							}
							isamenum++;
						}
					}
					// The first non-empty category opens " and ((", later ones are added with the
					// root opera, and the final ")" closes the outer bracket. With categories A
					// and B and root opera "or", this gives " and ((A) or(B))".
					if(idiffnum>0){	
						if(!"".equals(diffcondition)){
							sql = sql + " " + rootopera + "(" + diffcondition + ")";
						}
					}else{
						if(!"".equals(diffcondition)){
							flag = true;
							sql = sql + " and ((" + diffcondition + ")";
							idiffnum++;
						}
					}		
				}
				
			}
			// flag and idiffnum are set together, so this holds exactly when some category
			// produced a condition.
			if(idiffnum>0&&flag){
				sql = sql + ")";
			}
			
		} catch (DocumentException de) {
			// Any parse or build failure returns null, and execTasks then skips that task.
			de.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return " from "+BASE_TBL_NAME+" " + sql;
	}

	public List<Task> getTasksByPage() {
		return null;
	}

	public boolean hasManyTasks(){
		return false;
	}
	/**
	 * Called by AjJob on each trigger.
	 */
	public void run() {
		execTasks();
	}
	
}
