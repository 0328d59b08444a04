/*
 * Scans every row of the warning-task table and handles each task that has a stored count query.
 * For each one it counts the current period and compares that count with thresholds built from an
 * earlier period or from a fixed baseline. It inserts a warning record when the resulting level is
 * higher than the one already recorded for that period. run opens the connection and statement,
 * executeYuJing does the scan and closes the statements it makes, and compareJB decides whether a
 * new level is an escalation. getTasksByPage separately lists the same tasks as JqyjTask objects
 * holding only id and name.
 */
package com.iflytek.apps.backendsvr.service;

import com.iflytek.core.ManyTasksManager;
import com.iflytek.core.domain.Task;
import com.iflytek.core.utils.DateUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 预警任务服务类
 * 
 */
public class YJOrigManager extends ManyTasksManager {

	private Logger logger=Logger.getLogger(this.getClass().getName());

	public void run() {
		Connection conn = null;
		Statement stmt = null;

		try {
			conn = super.getConnection();
			// stmt comes from its own getConnection() call, not from conn; executeYuJing reads the
			// task list through stmt and prepares every other statement on conn.
			stmt = super.getConnection().createStatement();

			// executeYuJing catches and logs its own errors, so this catch mainly sees failures
			// from obtaining the connection or the statement.
			executeYuJing(stmt,conn);
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.info("在执行YuJingJob时发生错误：" + ex);
		} finally {
			try {
				if (stmt != null) {
					stmt.close();

				}

				if (conn != null) {
					conn.close();
				}
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}
	}

	private void executeYuJing(Statement stmt,Connection conn) {
		ResultSet rs = null;
		ResultSet temp = null;
		String yjrwlx = "";
		String cjrid = "";
		// Taken once, so every task in one run uses the same current time for its period
		// boundaries.
		Date cjsj = new Date();
		String yjsql = "";
		String ssdqid = "";

		Statement statement = null;
		PreparedStatement tempstmt = null;
		PreparedStatement tempstmt1 = null;
		Date lastBeginDate = null;
		Date lastEndDate = null;
		Date thisBeginDate = null;
		Date thisEndDate = null;
		try {
			String sql = "select ID,YJRW_RWLX,YJRW_YJZQ,YJRW_YJMS,YJRW_SDBDZ,YJRW_YJYJ,YJRW_EJYJ,YJRW_SJYJ,YJRW_CJRID,YJRW_CJSJ,YJRW_SQL,SSDQID from YJFX_YUJINGRENWU  ";
			rs = stmt.executeQuery(sql);
			if (rs != null) {
				// The row ID comes from the sequence, the creation time from sysdate, and
				// YJXX_SFFB is fixed at 0, leaving eleven bound values. It is prepared once and
				// reused for every task.
				String insertsql = " insert into YJFX_YUJINGXINXI(ID,YJRW_ID,YJRW_RWLX,YJXX_SCSJ,YJXX_YJJB,YJXX_SFFB,YJXX_YJKSSJ,YJXX_YJJSSJ,YJXX_CJRID,YJXX_YJYJZ,YJXX_EJYJZ,YJXX_SJYJZ,YJXX_AJS,SSDQID) values(YJFX_YUJINGXINXI_ID_SEQ.NEXTVAL,?,?,sysdate,?,0,?,?,?,?,?,?,?,?)";
				tempstmt1 = conn.prepareStatement(insertsql);
				statement = conn.createStatement();
				while (rs.next()) {

					String yjjb = "";
					// Cleared for each task so that dates from the previous row cannot carry over
					// into a task whose period or mode matches no case.
					thisBeginDate = thisEndDate = lastBeginDate = lastEndDate = null;
					boolean isSdbdz = false;
					long yjrwid = rs.getLong("ID");
					yjrwlx = rs.getString("YJRW_RWLX");
					int yjzq = rs.getInt("YJRW_YJZQ");
					int yjms = rs.getInt("YJRW_YJMS");
					int yjsdbdz = rs.getInt("YJRW_SDBDZ");
					int yjyj = rs.getInt("YJRW_YJYJ"); //一级预警
					int ejyj = rs.getInt("YJRW_EJYJ"); //二级预警
					int sjyj = rs.getInt("YJRW_SJYJ"); //三级预警
					
					 logger.info(yjyj);
					 logger.info(ejyj);
					 logger.info(sjyj);
					
					cjrid = rs.getString("YJRW_CJRID");
					yjsql = rs.getString("YJRW_SQL");
					ssdqid = rs.getString("SSDQID");

					if (yjsql == null || "".equals(yjsql)) {
						//如果预警的sql为空则不进行下面的预警动作
						continue;
					}

					// yjzq selects the period (0 week, 1 half month, 2 month, 3 quarter, 4 half
					// year). yjms selects what to compare against: 1 the previous period, 2 the
					// same period a year earlier, 3 the fixed baseline YJRW_SDBDZ, which needs no
					// earlier dates.
					switch (yjzq) {
						//当前系统时间分别是星期几,几号,几号季节
						case 0:
							//周预警
							thisBeginDate = DateUtil.firstDayOfWeek(cjsj);
							// The week ends six days after its first day, so a week starting on
							// the 1st ends on the 7th.
							thisEndDate = DateUtil.addDaysToDate(thisBeginDate, 6);
							if (yjms == 1) {
								lastBeginDate = DateUtil.addDaysToDate(thisBeginDate, -7);
								lastEndDate = DateUtil.addDaysToDate(thisEndDate, -7);
							} else if (yjms == 2) {
								lastBeginDate = DateUtil.addYearsToDate(thisBeginDate, -1);
								lastEndDate = DateUtil.addYearsToDate(thisEndDate, -1);
							} else if (yjms == 3) {
								isSdbdz = true;
							}
							break;
						case 1:
							//半月预警
							thisBeginDate = DateUtil.firstDayOfHalfMonth(cjsj);
							thisEndDate = DateUtil.lastDayOfHalfMonth(cjsj);
							if (yjms == 1) {
								lastBeginDate = DateUtil.firstDayOfLastHalfMonth(cjsj);
								lastEndDate = DateUtil.lastDayOfLastHalfMonth(cjsj);
							} else if (yjms == 2) {
								lastBeginDate = DateUtil.addYearsToDate(thisBeginDate, -1);
								lastEndDate = DateUtil.addYearsToDate(thisEndDate, -1);
							} else if (yjms == 3) {
								isSdbdz = true;
							}
							break;
						case 2:
							//按月预警
							thisBeginDate = DateUtil.startOfTheMonth(cjsj);
							thisEndDate = DateUtil.endOfTheMonth(cjsj);
							if (yjms == 1) {
								lastBeginDate = DateUtil.addMonthsToDate(thisBeginDate, -1);
								lastEndDate = DateUtil.addMonthsToDate(thisEndDate, -1);
							} else if (yjms == 2) {
								lastBeginDate = DateUtil.addYearsToDate(thisBeginDate, -1);
								lastEndDate = DateUtil.addYearsToDate(thisEndDate, -1);
							} else if (yjms == 3) {
								isSdbdz = true;
							}
							break;
						case 3:
							//按季预警
							thisBeginDate = DateUtil.startOfTheQuarter(cjsj);
							thisEndDate = DateUtil.endOfTheQuarter(cjsj);
							if (yjms == 1) {
								lastBeginDate = DateUtil.addMonthsToDate(thisBeginDate, -3);
								lastEndDate = DateUtil.addMonthsToDate(thisEndDate, -3);
							} else if (yjms == 2) {
								lastBeginDate = DateUtil.addYearsToDate(thisBeginDate, -1);
								lastEndDate = DateUtil.addYearsToDate(thisEndDate, -1);
							} else if (yjms == 3) {
								isSdbdz = true;
							}
							break;
						case 4:
							//按半年预警
							thisBeginDate = DateUtil.startOfTheHalfYear(cjsj);
							thisEndDate = DateUtil.endOfTheHalfYear(cjsj);
							if (yjms == 1) {
								lastBeginDate = DateUtil.addMonthsToDate(thisBeginDate, -6);
								lastEndDate = DateUtil.addMonthsToDate(thisEndDate, -6);
							} else if (yjms == 2) {
								lastBeginDate = DateUtil.addYearsToDate(thisBeginDate, -1);
								lastEndDate = DateUtil.addYearsToDate(thisEndDate, -1);
							} else if (yjms == 3) {
								isSdbdz = true;
							}
							break;
					}

					// A period or mode outside the cases above leaves its dates unset, and the task is skipped.
					if (thisBeginDate == null || (!isSdbdz && lastBeginDate == null)) {
						continue;
					}

					//当前预警级别已经为预警3级的,就不需要再进行预警判断
					String currHaveJB = "";
					// Finds the level most recently recorded for this task and exactly this
					// period; ordering by YJXX_SCSJ descending puts the latest record first. The
					// dates are written as yyyy-MM-dd text to match the to_date format.
					String sqlqu = " select YJXX_YJJB from YJFX_YUJINGXINXI where YJRW_ID = " + yjrwid + " and YJXX_YJKSSJ = to_date('" + DateUtil.getDate(thisBeginDate, "yyyy-MM-dd") + "','yyyy-MM-dd')" +
							" and YJXX_YJJSSJ = to_date('" + DateUtil.getDate(thisEndDate, "yyyy-MM-dd") + "','yyyy-MM-dd') order by YJXX_SCSJ desc ";
					temp = statement.executeQuery(sqlqu);
					// With no earlier record, currHaveJB stays empty, and compareJB treats empty
					// as lower than any level.
					if (temp.next()) {
						currHaveJB = temp.getString(1);
					}
					
					logger.info("当前预警级别======" + currHaveJB);
					if ("三级".equals(currHaveJB)) {
						continue;
					}

					int lastcount = 0;
					int currcount = 0;
					// The task's own SQL must take the begin and end dates as its first two
					// parameters and return the count in the first column. An empty result leaves
					// the count at 0.
					tempstmt = conn.prepareStatement(yjsql);
					tempstmt.setDate(1, new java.sql.Date(thisBeginDate.getTime()));
					tempstmt.setDate(2, new java.sql.Date(thisEndDate.getTime()));
					temp = tempstmt.executeQuery();
					if (temp.next()) {
						currcount = temp.getInt(1);
					}
					tempstmt.close();
					int yjyjcount = 0;
					int ejyjcount = 0;
					int sjyjcount = 0;
					if (!isSdbdz) {
						// The same query is run again over the earlier period to get the
						// comparison count.
						tempstmt = conn.prepareStatement(yjsql);
						tempstmt.setDate(1, new java.sql.Date(lastBeginDate.getTime()));
						tempstmt.setDate(2, new java.sql.Date(lastEndDate.getTime()));
						temp = tempstmt.executeQuery();
						if (temp.next()) {
							lastcount = temp.getInt(1);
						}
						tempstmt.close();

						//比上期数据
						yjyjcount = (Double.valueOf(lastcount * (1 + 0.01 * yjyj))).intValue();
						ejyjcount = (Double.valueOf(lastcount * (1 + 0.01 * ejyj))).intValue();
						sjyjcount = (Double.valueOf(lastcount * (1 + 0.01 * sjyj))).intValue();

						// Levels are tested from the highest down, and levels two and three are
						// skipped when their percentage is 0. Level one has no such check, so a
						// yjyj of 0 sets its threshold at the base count. Example: base 50 gives
						// thresholds 60, 75 and 100; a count of 80 misses 100 but reaches 75,
						// giving 二级.
						if (sjyj != 0 && currcount >= sjyjcount) {
							yjjb = "三级";
						} else if (ejyj != 0 && currcount >= ejyjcount) {
							yjjb = "二级";
						} else if (currcount >= yjyjcount) {
							yjjb = "一级";
						}
					} else {
						//比数据底线
						yjyjcount = (Double.valueOf(yjsdbdz * (1 + 0.01 * yjyj))).intValue();
						ejyjcount = (Double.valueOf(yjsdbdz * (1 + 0.01 * ejyj))).intValue();
						sjyjcount = (Double.valueOf(yjsdbdz * (1 + 0.01 * sjyj))).intValue();

						if (sjyj != 0 && currcount >= sjyjcount) {
							yjjb = "三级";
						} else if (ejyj != 0 && currcount >= ejyjcount) {
							yjjb = "二级";
						} else if (currcount >= yjyjcount) {
							yjjb = "一级";
						}
					}

					 logger.info(yjyjcount);
					 logger.info(ejyjcount);
					 logger.info(sjyjcount);

					// A record is written only when a level was reached and it ranks above the
					// stored one, so later runs add a row for this period only when the level
					// rises.
					if (!"".equals(yjjb) && compareJB(currHaveJB, yjjb)) {
						tempstmt1.setLong(1, yjrwid);
						tempstmt1.setString(2, yjrwlx);
						tempstmt1.setString(3, yjjb);
						tempstmt1.setDate(4, new java.sql.Date(thisBeginDate.getTime()));
						tempstmt1.setDate(5, new java.sql.Date(thisEndDate.getTime()));
						tempstmt1.setString(6, cjrid);
						tempstmt1.setInt(7, yjyjcount);
						tempstmt1.setInt(8, ejyjcount);
						tempstmt1.setInt(9, sjyjcount);
						tempstmt1.setInt(10, currcount);
						tempstmt1.setString(11, ssdqid);
						
						// Built only for the log messages; the insert actually runs through
						// tempstmt1 with bound parameters, and the dates here print in
						// Date.toString form.
						String loginsertsql = " insert into YJFX_YUJINGXINXI(ID,YJRW_ID,YJRW_RWLX,YJXX_SCSJ,YJXX_YJJB,YJXX_SFFB,YJXX_YJKSSJ,YJXX_YJJSSJ,YJXX_CJRID,YJXX_YJYJZ,YJXX_EJYJZ,YJXX_SJYJZ,YJXX_AJS,SSDQID) values(YJFX_YUJINGXINXI_ID_SEQ.NEXTVAL," +
							yjrwid+",'"+yjrwlx+"',sysdate,'"+yjjb+"',0,"+thisBeginDate+","+thisEndDate+",'" +
							cjrid+"',"+yjyjcount+","+ejyjcount+","+sjyjcount+","+currcount+","+ssdqid+" )";
						int ir = 0;
						try{
							// A failed insert is logged and the loop moves on to the next task
							// instead of ending the run.
							ir = tempstmt1.executeUpdate();
						}catch(Exception e){
							logger.info("执行预警任务插入失败，sql：" + loginsertsql, e);
							continue;
						}
						
						logger.info("执行预警任务id为："+yjrwid+"的任务成功！更新sql为:"+loginsertsql);
						logger.info("执行预警任务id为："+yjrwid+"的任务更新条数:"+ir);
					
					}
				}
			}
			rs = null;
			temp = null;
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.info("YuJingJob中执行预警任务时发生错误，异常为：" + ex);
		}finally{
			if (statement != null) {
				try {
					statement.close();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
			// tempstmt holds only the last task query prepared; the earlier ones were closed
			// inside the loop.
			if (tempstmt != null) {
				try {
					tempstmt.close();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
			if (tempstmt1 != null) {
				try {
					tempstmt1.close();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
		}

	}

	/**
	 * 判断新的预警级别是否高于已有的预警级别
	 * @param currhave 已有的预警级别
	 * @param curr 新的预警级别
	 */
	private boolean compareJB(String currhave, String curr) {
		// Returns true only when curr ranks above currhave. Over 二级 only 三级 counts, over 一级 either
		// 二级 or 三级 counts, and over any other value, empty included, any of the three levels
		// counts.
		if ("二级".equals(currhave)) {
			if ("三级".equals(curr)) {
				return true;
			}
		} else
			if ("一级".equals(currhave)) {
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

	/**
	 * 获取所有的任务,只获取任务中的id和name。
	 */

	public List<Task> getTasksByPage() {
		// Delegates to getTasks without any paging.
		return getTasks();
	}

	private List<Task> getTasks() {
		String sql = "select ID,YJRW_RWLX, YJRW_MC, YJRW_YJZQ,YJRW_YJMS,YJRW_SDBDZ,YJRW_YJYJ,YJRW_EJYJ,YJRW_SJYJ,YJRW_CJRID,YJRW_CJSJ,YJRW_SQL,SSDQID from YJFX_YUJINGRENWU  ";

		// Each row comes back as a Map keyed by column name.
		List lst = super.getJdbcTemplate().queryForList(sql);

		List<Task> ary = new ArrayList<Task>();
		if (null != lst) {
			Iterator iter = lst.iterator();

			while (iter.hasNext()) {
				Task t = new JqyjTask();
				Map map = (Map) iter.next();

				// Concatenating with "" turns a null column into the text "null" instead of
				// leaving the field null.
				t.setId("" + map.get("ID")); //任务ID
				t.setName("" + map.get("YJRW_MC")); //任务名称

				ary.add(t);
			}
		}

		return ary;
	}

}
