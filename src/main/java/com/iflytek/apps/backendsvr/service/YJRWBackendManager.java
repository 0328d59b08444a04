/*
 * Runs the alert-task job. run() reads every row of YJFX_YUJINGRENWU, wraps each in a JqyjTask
 * holding a reference to this manager, and hands it to the shared Quartz thread pool. exec()
 * counts records for the current period using the task's own SQL. It compares that count against
 * thresholds derived from a comparison period or a fixed baseline. When the resulting level is
 * higher than the one already stored, it appends a literal insert statement to the shared buffer.
 * run() waits until the pool is idle, then swaps in a fresh buffer and executes the collected
 * inserts as one JDBC batch.
 */
package com.iflytek.apps.backendsvr.service;

import com.iflytek.core.ManyTasksManager;
import com.iflytek.core.ThreadPoolHelper;
import com.iflytek.core.dao.support.BatchBuffer;
import com.iflytek.core.domain.Task;
import com.iflytek.core.log.LogUtil;
import com.iflytek.core.utils.DateUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.quartz.spi.ThreadPool;

/**
 *
 * 预警任务调度任务管理类
 */
public class YJRWBackendManager extends ManyTasksManager{
	
	private final LogUtil logger = new LogUtil(YJRWBackendManager.class); 
	
	/**
	 * Collects insert statements produced by exec() on pool threads; run() reads it and replaces
	 * it only after the pool has no busy threads, so inserts from one run are executed together.
	 */
	private BatchBuffer buffer =new BatchBuffer();
	
	/**
	 * 构造函数
	 */
	public YJRWBackendManager() {
		setJobClz(YJRWBackendManager.class.getSimpleName());
	}
	
	public void run() {
		
		logger.info("xxxxxxxxxxxxxxxx 警情预警任务开始执行");

		// 执行预警任务
		this.executeYuJing();
		// 等线程池中的预警任务都执行完，再批量插入本次缓冲的语句
		ThreadPool pool = ThreadPoolHelper.getPool().getThreadPool();
		// blockForAvailableThreads() returns how many threads are free, so the loop keeps polling
		// every 100 ms while any pool thread is busy, including threads running work not started
		// by this job.
		while (pool.blockForAvailableThreads() < pool.getPoolSize()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// Restores the interrupt flag and stops waiting; the batch below then runs with
				// whatever has been buffered so far.
				Thread.currentThread().interrupt();
				break;
			}
		}
		String[] sqls = buffer.getBufferLikeArray();
		// A fresh buffer is installed before the batch runs, so statements added later go into the
		// next run rather than being lost or executed twice.
		buffer = new BatchBuffer();
		
		if(sqls.length > 0){
			super.getJdbcTemplate().batchUpdate(sqls);
			if (log.isDebugEnabled()) {
				for(String str : sqls) {
					log.debug(str);
				}
			}
		}
		
		logger.info("警情预警任务结束执行 xxxxxxxxxxxxxxxxx");
	}

	@Override
	public List<Task> getTasksByPage() {
		return getTasks();
	}

	/**
	 * Builds lightweight tasks carrying only the id and name; a null query result yields an empty
	 * list. A null ID becomes the text "null" through string concatenation.
	 */
	private List<Task> getTasks() {
		String sql = "select ID,YJRW_RWLX, YJRW_MC, YJRW_YJZQ,YJRW_YJMS,YJRW_SDBDZ,YJRW_YJYJ,YJRW_EJYJ,YJRW_SJYJ,YJRW_CJRID,YJRW_CJSJ,YJRW_SQL,SSDQID"
				+ " from YJFX_YUJINGRENWU  ";

		List lst = super.getJdbcTemplate().queryForList(sql);
		List<Task> ary = new ArrayList<Task>();
		if(null != lst) {
			Iterator iter = lst.iterator();
			while (iter.hasNext()) {
				Task t = new JqyjTask();

				Map map = (Map) iter.next();
				t.setId(""+ map.get("ID"));
				t.setName("" + map.get("YJRW_MC"));
				ary.add(t);
			}
		}
		return ary;
	}
	
	/**
	 * Reads the same columns as getTasks() but fills every alert parameter and submits each task
	 * to the pool as soon as its row is read. Errors are logged and not rethrown, so run() still
	 * proceeds to its wait and batch step.
	 */
	public void executeYuJing(){
		ResultSet rs = null;
		Statement stmt = null;

		try {
			logger.info("检索警情分析任务表...");	
			stmt =  getConnection().createStatement();
			String sql = "select ID,YJRW_RWLX, YJRW_MC, YJRW_YJZQ,YJRW_YJMS,YJRW_SDBDZ,YJRW_YJYJ,YJRW_EJYJ,YJRW_SJYJ,YJRW_CJRID,YJRW_CJSJ,YJRW_SQL,SSDQID"
					+ " from YJFX_YUJINGRENWU  ";
			rs = stmt.executeQuery(sql);
			if (null != rs) {
				while (rs.next()) {
					JqyjTask t = new JqyjTask(this);
					t.setId("" + rs.getLong("ID"));
					t.setName("" + rs.getString("YJRW_MC"));
					t.setYJRW_RWLX(rs.getString("YJRW_RWLX"));
					// getInt returns 0 for SQL NULL, so a missing period, mode or percentage is
					// treated as 0.
					t.setYJRW_YJZQ(rs.getInt("YJRW_YJZQ"));
					t.setYJRW_YJMS(rs.getInt("YJRW_YJMS"));
					t.setYJRW_SDBDZ(rs.getInt("YJRW_SDBDZ"));
					t.setYJRW_YJYJ(rs.getInt("YJRW_YJYJ"));
					t.setYJRW_EJYJ(rs.getInt("YJRW_EJYJ"));
					t.setYJRW_SJYJ(rs.getInt("YJRW_SJYJ"));
					t.setYJRW_CJRID(rs.getString("YJRW_CJRID"));
					t.setYJRW_SQL(rs.getString("YJRW_SQL"));
					t.setSSDQID(rs.getString("SSDQID"));
					ThreadPoolHelper.getPool().getThreadPool()
						.runInThread(t);
				}
			}
			
			logger.info("完成检索警情分析任务表");
			
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.info("执行预警任务时发生错误，异常为：" + ex);
		}finally{
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Produces a quoted Oracle literal by doubling embedded quotes, for example O'Neil becomes
	 * 'O''Neil'; null becomes the unquoted keyword null.
	 */
	private static String toSqlLiteral(String value) {
		if (value == null) {
			return "null";
		}
		return "'" + value.replace("'", "''") + "'";
	}
	
	/**
	 * Ranks 三级 above 二级 above 一级 and returns true only when curr is strictly higher than currhave.
	 * Any other currhave, such as "" when no record exists, accepts all three levels. For example,
	 * currhave 二级 and curr 二级 gives false, which prevents a duplicate alert at the same level.
	 */
	private boolean compareJB(String currhave, String curr) {
		
		
		if ("二级".equals(currhave)) {
			if ("三级".equals(curr)) {
				return true;
			}
		} else if ("一级".equals(currhave)) {
			if ("三级".equals(curr) || "二级".equals(curr)) {
				return true;
			}
		} else {
			if ("三级".equals(curr) || "二级".equals(curr) || "一级".equals(curr)) {
				return true;
			}
		}
		return false;
	}
		
	public void exec(JqyjTask task) {
		if (null == task)
			return;

		Date lastBeginDate = null;
		Date lastEndDate = null;
		Date thisBeginDate = null;
		Date thisEndDate = null;

		PreparedStatement prepStmt = null;
		Statement stmt = null;
		ResultSet rsTmp = null;

		String insertsql = " insert into YJFX_YUJINGXINXI(ID,YJRW_ID,YJRW_RWLX,YJXX_SCSJ,YJXX_YJJB,"
				+ "YJXX_SFFB,YJXX_YJKSSJ,YJXX_YJJSSJ,YJXX_CJRID,YJXX_YJYJZ,YJXX_EJYJZ,YJXX_SJYJZ,YJXX_AJS,SSDQID)"
				+ " values(YJFX_YUJINGXINXI_ID_SEQ.NEXTVAL,?,?,sysdate,?,0,?,?,?,?,?,?,?,?)";

		try {
			logger.info(task.getId(), "分析警情分析任务...");	
			String yjjb = "";
			boolean isSdbdz = false;
			// A non-numeric id throws NumberFormatException, which the outer catch logs.
			Long yjrwid = Long.parseLong(task.getId());
			String yjrwlx = task.getYJRW_RWLX();
			int yjzq = task.getYJRW_YJZQ();
			int yjms = task.getYJRW_YJMS();
			int yjsdbdz = task.getYJRW_SDBDZ();
			int yjyj = task.getYJRW_YJYJ();
			int ejyj = task.getYJRW_EJYJ();
			int sjyj = task.getYJRW_SJYJ();
			Date cjsj = new Date();
			logger.info(task.getId(), "任务ID : " +yjrwid+ " 一级: " +yjyj+ " 二级: " +ejyj+" 三级: " +sjyj);
			
			String cjrid = task.getYJRW_CJRID();
			String yjsql = task.getYJRW_SQL();
			String ssdqid = task.getSSDQID();

			if (yjsql == null || "".equals(yjsql))
				return;

			// yjzq chooses the period (0 week, 1 half month, 2 month, 3 quarter, 4 half year).
			// yjms chooses the comparison: 1 is the previous period, 2 is the same period a year
			// earlier, and 3 is the fixed baseline YJRW_SDBDZ.
			switch (yjzq) {
			case 0: //周
				thisBeginDate = DateUtil.firstDayOfWeek(cjsj);
				thisEndDate = DateUtil.addDaysToDate(thisBeginDate, 6);

				if (yjms == 1) {
					lastBeginDate = DateUtil
							.addDaysToDate(thisBeginDate, -7);
					lastEndDate = DateUtil.addDaysToDate(thisEndDate, -7);

				} else if (yjms == 2) {
					lastBeginDate = DateUtil.addYearsToDate(thisBeginDate,
							-1);
					lastEndDate = DateUtil.addYearsToDate(thisEndDate, -1);
				} else if(yjms == 3){
					isSdbdz = true;
				} 
				break;
			case 1: //半月
				thisBeginDate = DateUtil.firstDayOfHalfMonth(cjsj);
				thisEndDate = DateUtil.lastDayOfHalfMonth(cjsj);
				if (yjms == 1) {
					lastBeginDate = DateUtil.firstDayOfLastHalfMonth(cjsj);
					lastEndDate = DateUtil.lastDayOfLastHalfMonth(cjsj);
				} else if (yjms == 2) {
					lastBeginDate = DateUtil.addYearsToDate(thisBeginDate,
							-1);
					lastEndDate = DateUtil.addYearsToDate(thisEndDate, -1);
				} else if(yjms == 3){
					isSdbdz = true;
				} 
				break;
			case 2: //月
				thisBeginDate = DateUtil.startOfTheMonth(cjsj);
				thisEndDate = DateUtil.endOfTheMonth(cjsj);
				if (yjms == 1) {
					lastBeginDate = DateUtil
							.addMonthsToDate(thisBeginDate, -1);
					lastEndDate = DateUtil
							.addMonthsToDate(thisEndDate, -1);
				} else if (yjms == 2) {
					lastBeginDate = DateUtil.addYearsToDate(thisBeginDate,
							-1);
					lastEndDate = DateUtil.addYearsToDate(thisEndDate, -1);
				} else if(yjms == 3){
					isSdbdz = true;
				} 
				break;
			case 3: // 季度
				thisBeginDate = DateUtil.startOfTheQuarter(cjsj);
				thisEndDate = DateUtil.endOfTheQuarter(cjsj);
				if (yjms == 1) {
					lastBeginDate = DateUtil
							.addMonthsToDate(thisBeginDate, -3);
					lastEndDate = DateUtil
							.addMonthsToDate(thisEndDate, -3);
				} else if (yjms == 2) {
					lastBeginDate = DateUtil.addYearsToDate(thisBeginDate,
							-1);
					lastEndDate = DateUtil.addYearsToDate(thisEndDate, -1);
				} else if(yjms == 3){
					isSdbdz = true;
				}
				break;
			case 4: // 半年
				thisBeginDate = DateUtil.startOfTheHalfYear(cjsj);
				thisEndDate = DateUtil.endOfTheHalfYear(cjsj);
				if (yjms == 1) {
					lastBeginDate = DateUtil
							.addMonthsToDate(thisBeginDate, -6);
					lastEndDate = DateUtil
							.addMonthsToDate(thisEndDate, -6);
				} else if (yjms == 2) {
					lastBeginDate = DateUtil.addYearsToDate(thisBeginDate,
							-1);
					lastEndDate = DateUtil.addYearsToDate(thisEndDate, -1);
				} else if(yjms == 3){
					isSdbdz = true;
				} 
				break;
			}
			
			String currHaveJB = "";//当前数据库已经存在的告警级别
			// Finds the newest level already recorded for this task and exactly this period. Dates
			// are compared as yyyy-MM-dd, so the time of day is dropped.
			String sqlqu = " select YJXX_YJJB from YJFX_YUJINGXINXI where YJRW_ID = "+yjrwid+
					" and YJXX_YJKSSJ = to_date('"+ DateUtil.getDate(thisBeginDate, "yyyy-MM-dd") + "','yyyy-MM-dd')"+ 
					" and YJXX_YJJSSJ = to_date('"+ DateUtil.getDate(thisEndDate, "yyyy-MM-dd") + "','yyyy-MM-dd') order by YJXX_SCSJ desc ";
			
			if(log.isDebugEnabled()){
				log.debug("Generated SQL : "+sqlqu);
			}
			
			stmt =  getConnection().createStatement();
			rsTmp = stmt.executeQuery(sqlqu);
			if(rsTmp.next()){
				currHaveJB = rsTmp.getString(1);
			} //如果当前已经是三级，那么直接不用管了
			logger.info(task.getId(), "当前预警级别 : " +currHaveJB);
			// 三级 is the highest level, so no new alert could outrank it.
			if("三级".equals(currHaveJB)){
				stmt.close();
				return;
			}
			
			int lastcount = 0;
			int currcount = 0;
			
			// The task SQL must take the period start and end as its two date parameters and
			// return the count in its first column. If no row is returned, the count stays 0.
			prepStmt = getConnection().prepareStatement(yjsql);
			prepStmt.setDate(1, DateUtil.getSqlDate(thisBeginDate));
			prepStmt.setDate(2, DateUtil.getSqlDate(thisEndDate));
			rsTmp = prepStmt.executeQuery();
			if(log.isDebugEnabled()){
				log.debug("Generated SQL : "+yjsql);
			}
			if (rsTmp.next()) {
				currcount = rsTmp.getInt(1);
			}
			prepStmt.close();
			
			//判断级别
			int yjyjcount=0;
			int ejyjcount=0;
			int sjyjcount=0;	
			if (!isSdbdz){
				prepStmt = getConnection().prepareStatement(yjsql);
				prepStmt.setDate(1, DateUtil.getSqlDate(lastBeginDate));
				prepStmt.setDate(2, DateUtil.getSqlDate(lastEndDate));
				rsTmp = prepStmt.executeQuery();
				if (rsTmp.next()) {
					lastcount = rsTmp.getInt(1);
				}
				prepStmt.close();
				
				// Thresholds are the comparison count raised by each percentage and then
				// truncated. For example, lastcount 40 with 10, 25 and 50 percent gives 44, 50 and
				// 60, so currcount 52 yields 二级. A zero 三级 or 二级 percentage disables that level,
				// but 一级 is always tested. With lastcount 0, every threshold is 0, so any count
				// reaches the highest enabled level.
				yjyjcount = Double.valueOf(lastcount * (1 + yjyj * 0.01)).intValue();
				ejyjcount = Double.valueOf(lastcount * (1 + ejyj * 0.01)).intValue();
				sjyjcount = Double.valueOf(lastcount * (1 + sjyj * 0.01)).intValue();
				
				if (sjyj != 0 && currcount >= sjyjcount) {
					yjjb = "三级";
				} else if (ejyj != 0 && currcount >= ejyjcount) {
					yjjb = "二级";
				} else if(currcount >= yjyjcount) {
					yjjb = "一级";					
				}
			} else{
				// In baseline mode the fixed value replaces the previous-period count, and the
				// second query is skipped.
				yjyjcount = Double.valueOf(yjsdbdz * (1 + yjyj * 0.01)).intValue();
				ejyjcount = Double.valueOf(yjsdbdz * (1 + ejyj * 0.01)).intValue();
				sjyjcount = Double.valueOf(yjsdbdz * (1 + sjyj * 0.01)).intValue();
				if (sjyj != 0 && currcount >= sjyjcount) {
					yjjb = "三级";
				} else if (ejyj != 0 && currcount >= ejyjcount) {
					yjjb = "二级";
				} else if(currcount >= yjyjcount) {
					yjjb = "一级";					
				}				
			}
			
			logger.info(yjyjcount);
			logger.info(ejyjcount);
			logger.info(sjyjcount);
			
			// An alert is recorded only when some level was reached and it outranks the stored
			// one.
			if(!"".equals(yjjb) && compareJB(currHaveJB, yjjb)){
				prepStmt = getConnection().prepareStatement(insertsql);
				prepStmt.setLong(1, yjrwid);
				prepStmt.setString(2, yjrwlx);
				prepStmt.setString(3, yjjb);
				prepStmt.setDate(4, DateUtil.getSqlDate(thisBeginDate));
				prepStmt.setDate(5, DateUtil.getSqlDate(thisEndDate));
				prepStmt.setString(6, cjrid);
				prepStmt.setInt(7, yjyjcount);
				prepStmt.setInt(8, ejyjcount);
				prepStmt.setInt(9, sjyjcount);
				prepStmt.setInt(10, currcount);
				prepStmt.setString(11, ssdqid);
				
				// 插入语句先放入缓冲区，由run()统一批量执行
				String loginsertsql = " insert into YJFX_YUJINGXINXI(ID,YJRW_ID,YJRW_RWLX,YJXX_SCSJ,YJXX_YJJB,"
					+ "YJXX_SFFB,YJXX_YJKSSJ,YJXX_YJJSSJ,YJXX_CJRID,YJXX_YJYJZ,YJXX_EJYJZ,YJXX_SJYJZ,YJXX_AJS,SSDQID)"
					+ " values(YJFX_YUJINGXINXI_ID_SEQ.NEXTVAL,"+yjrwid+","+toSqlLiteral(yjrwlx)+",sysdate,'"+
					yjjb+"',0,to_date('"+ DateUtil.getDate(thisBeginDate, "yyyy-MM-dd") + "','yyyy-MM-dd'),to_date('"
					+ DateUtil.getDate(thisEndDate, "yyyy-MM-dd") + "','yyyy-MM-dd'),"+toSqlLiteral(cjrid)+","+yjyjcount+","+ejyjcount+","+sjyjcount+","+currcount+","+toSqlLiteral(ssdqid)+" )";
	
				int ir =0;	
	            try {
					// The literal statement is what run() later executes. The insert happens only
					// after every pool thread finishes, so a second run before that batch could
					// still read the older stored level.
					buffer.addString(loginsertsql);
					prepStmt.close();
				} catch (Exception e) {
					logger.info(task.getId(), "执行预警任务插入失败，sql："+loginsertsql);
				}
				logger.info(task.getId(), "执行预警任务id为："+ yjrwid +"的任务成功！更新sql为:" + loginsertsql);
				logger.info(task.getId(), "执行预警任务id为："+ yjrwid +"的任务更新条数:" + ir);
			}			

			rsTmp = null;

		} catch (Exception ex) {
			ex.printStackTrace();
			logger.info(task.getId(), "YuJingJob中执行预警任务时发生错误，异常为：" + ex);
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
				if (prepStmt != null) {
					prepStmt.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		logger.info(task.getId(), "完成预警任务 ");	
	}	
}
