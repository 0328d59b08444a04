/*
 * Tests the alert job over case counts: each task's SQL counts the cases whose FASJCZ falls in a
 * period, and the job stores alerts with a level, the period, three thresholds and the count.
 * Dates are computed from today, so the expected periods follow the day of the run.
 */
package com.iflytek.apps.backendsvr;

import static org.junit.Assert.assertEquals;

import com.iflytek.apps.backendsvr.jobs.YJJob;
import com.iflytek.apps.backendsvr.service.YJOrigManager;
import com.iflytek.apps.backendsvr.service.YJRWBackendManager;
import com.iflytek.core.ManyTasksManager;
import com.iflytek.core.domain.Task;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;

import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class YJRWBackendManagerTest {
	private static final String COUNT_SQL = "select count(*) from AJCB_YW_AJJBXX where FASJCZ between ? and ?";

	private final JdbcTemplate jdbc = TestContext.jdbc();

	private final LocalDate today = LocalDate.now();

	private final LocalDate monthStart = today.withDayOfMonth(1);

	private final LocalDate monthEnd = today.with(TemporalAdjusters.lastDayOfMonth());

	private long nextCase = 1;

	@Before
	public void setUp() {
		TestContext.clear("YJFX_YUJINGRENWU", "YJFX_YUJINGXINXI", "AJCB_YW_AJJBXX");
	}

	/**
	 * Ids come from a running counter, so every insert in a test gets a unique OBJECTID and AJBH.
	 */
	private void addCases(LocalDate day, int count) {
		for (int i = 0; i < count; i++) {
			jdbc.update("insert into AJCB_YW_AJJBXX (OBJECTID, AJBH, FASJCZ) values (?, ?, ?)", nextCase, "A" + nextCase++,
					java.sql.Date.valueOf(day));
		}
	}

	private void addTask(long id, int zq, int ms, int sdbdz, int yj, int ej, int sj, String sql) {
		jdbc.update("insert into YJFX_YUJINGRENWU (ID, YJRW_RWLX, YJRW_MC, YJRW_YJZQ, YJRW_YJMS, YJRW_SDBDZ, YJRW_YJYJ, YJRW_EJYJ,"
				+ " YJRW_SJYJ, YJRW_CJRID, YJRW_SQL, SSDQID) values (?, '刑事', ?, ?, ?, ?, ?, ?, ?, 'u1', ?, '3401')",
				id, "预警" + id, zq, ms, sdbdz, yj, ej, sj, sql);
	}

	/** Level, period, thresholds and count of each alert of a task, oldest first. */
	private List<String> alerts(long taskId) {
		return jdbc.queryForList("select YJXX_YJJB || ' ' || to_char(YJXX_YJKSSJ, 'yyyy-MM-dd') || ' ' || to_char(YJXX_YJJSSJ, 'yyyy-MM-dd')"
				+ " || ' ' || YJXX_YJYJZ || '/' || YJXX_EJYJZ || '/' || YJXX_SJYJZ || ' ' || YJXX_AJS from YJFX_YUJINGXINXI"
				+ " where YJRW_ID = ? order by ID", String.class, taskId);
	}

	private String alert(String level, LocalDate begin, LocalDate end, String thresholds, int count) {
		return level + " " + begin + " " + end + " " + thresholds + " " + count;
	}

	private void runJob() throws Exception {
		TestContext.bean("yjJob", YJJob.class).execute(null);
	}

	/** Task 1 counts 2 cases against the fixed base 2; task 2 is already at 三级; task 3 has no SQL. */
	private void addMonthTasks() {
		addCases(today, 2);
		addTask(1, 2, 3, 2, 0, 50, 100, COUNT_SQL);
		addTask(2, 2, 3, 2, 0, 50, 100, COUNT_SQL);
		// Task 2 already has a 三级 alert for this month, so the job adds none for it.
		jdbc.update("insert into YJFX_YUJINGXINXI (ID, YJRW_ID, YJXX_YJJB, YJXX_SCSJ, YJXX_YJKSSJ, YJXX_YJJSSJ) values (-1, 2, '三级', sysdate, ?, ?)",
				java.sql.Date.valueOf(monthStart), java.sql.Date.valueOf(monthEnd));
		addTask(3, 2, 3, 0, 0, 50, 100, "");
	}

	@Test
	public void jobInsertsEachRaisedAlertOnce() throws Exception {
		addMonthTasks();
		// For task 1, base 2 with 0/50/100 percent gives thresholds 2/3/4, and a count of 2 yields
		// one 一级 alert; task 3, which has no SQL, gets none.
		runJob();
		String first = alert("一级", monthStart, monthEnd, "2/3/4", 2);
		assertEquals(Arrays.asList(first), alerts(1));
		assertEquals(1, alerts(2).size());
		assertEquals(0, alerts(3).size());

		// An unchanged count raises nothing new.
		runJob();
		assertEquals(Arrays.asList(first), alerts(1));

		// One more case makes the count 3, which yields a second alert at 二级 after the first.
		addCases(today, 1);
		runJob();
		assertEquals(Arrays.asList(first, alert("二级", monthStart, monthEnd, "2/3/4", 3)), alerts(1));
		assertEquals(1, alerts(2).size());
	}

	@Test
	public void origManagerInsertsOnOneConnection() {
		addMonthTasks();
		// Built outside the context with only a data source, YJOrigManager must store the same
		// alerts.
		YJOrigManager manager = new YJOrigManager();
		manager.setDataSource(TestContext.bean("dataSource", DataSource.class));
		manager.run();
		assertEquals(Arrays.asList(alert("一级", monthStart, monthEnd, "2/3/4", 2)), alerts(1));
		assertEquals(1, alerts(2).size());
		assertEquals(0, alerts(3).size());
	}

	@Test
	public void eachPeriodCoversItsDays() throws Exception {
		// Period types 0 to 4 give the week from Monday, the half-month, the month, the quarter
		// and the half-year. With no cases every count is 0 and the thresholds are 0/0/0, which
		// the job reports as 三级.
		for (int zq = 0; zq <= 4; zq++) {
			addTask(10 + zq, zq, 3, 0, 0, 0, 10, COUNT_SQL);
		}
		runJob();
		LocalDate half = today.getDayOfMonth() <= 15 ? monthStart : today.withDayOfMonth(16);
		LocalDate quarter = monthStart.withMonth((today.getMonthValue() - 1) / 3 * 3 + 1);
		LocalDate halfYear = monthStart.withMonth(today.getMonthValue() <= 6 ? 1 : 7);
		LocalDate monday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
		assertEquals(Arrays.asList(alert("三级", monday, monday.plusDays(6), "0/0/0", 0)), alerts(10));
		assertEquals(Arrays.asList(alert("三级", half, half.getDayOfMonth() == 1 ? half.withDayOfMonth(15) : monthEnd, "0/0/0", 0)), alerts(11));
		assertEquals(Arrays.asList(alert("三级", monthStart, monthEnd, "0/0/0", 0)), alerts(12));
		assertEquals(Arrays.asList(alert("三级", quarter, quarter.plusMonths(3).minusDays(1), "0/0/0", 0)), alerts(13));
		assertEquals(Arrays.asList(alert("三级", halfYear, halfYear.plusMonths(6).minusDays(1), "0/0/0", 0)), alerts(14));
	}

	@Test
	public void thresholdsFollowTheComparedCount() throws Exception {
		addCases(today, 5);
		addCases(monthStart.minusMonths(1), 2);
		addCases(monthStart.minusYears(1), 4);
		// The expected thresholds fit these bases. Task 20 (YJRW_YJMS 1) uses 2, the previous
		// month's count, so 50/100/200 percent give 3/4/6. Task 21 (2) uses 4, the same month a
		// year earlier, giving 5/6/8. Task 22 (3) uses its fixed base 1.
		addTask(20, 2, 1, 0, 50, 100, 200, COUNT_SQL);
		addTask(21, 2, 2, 0, 25, 50, 100, COUNT_SQL);
		addTask(22, 2, 3, 1, 0, 0, 0, COUNT_SQL);
		runJob();
		assertEquals(Arrays.asList(alert("二级", monthStart, monthEnd, "3/4/6", 5)), alerts(20));
		assertEquals(Arrays.asList(alert("一级", monthStart, monthEnd, "5/6/8", 5)), alerts(21));
		assertEquals(Arrays.asList(alert("一级", monthStart, monthEnd, "1/1/1", 5)), alerts(22));
	}

	@Test
	public void tasksByPageGiveIdAndName() {
		addTask(5, 2, 3, 0, 0, 0, 0, COUNT_SQL);
		YJOrigManager orig = new YJOrigManager();
		orig.setDataSource(TestContext.bean("dataSource", DataSource.class));
		// Both managers list the single task with its id and name.
		for (ManyTasksManager manager : Arrays.asList(TestContext.bean("yjrwBackendManager", YJRWBackendManager.class), orig)) {
			List<Task> tasks = manager.getTasksByPage();
			assertEquals(1, tasks.size());
			assertEquals("5", tasks.get(0).getId());
			assertEquals("预警5", tasks.get(0).getName());
		}
	}
}
