/*
 * Tests the case-matching job and the SQL built from condition XML, against the test database.
 * setUp refills the case table with four cases. The helpers add tasks, build condition elements
 * wrapped in three nested and-groups, and run the clause from getSqlWhereByXmlofGeAn through
 * DataWareHouseDao to collect matched case numbers as a sorted set.
 */
package com.iflytek.apps.backendsvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.iflytek.apps.backendsvr.jobs.AjJob;
import com.iflytek.apps.backendsvr.service.AnJianBackendManager;
import com.iflytek.apps.backendsvr.service.dao.DataWareHouseDao;
import com.iflytek.apps.domain.AnJianXinXi;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class AnJianBackendManagerTest {
	private final JdbcTemplate jdbc = TestContext.jdbc();

	@Before
	public void setUp() {
		// Clears the tasks, task cases, cases and resume points. A1 and A4 are thefts in 3401xx
		// areas, A2 is a robbery in 340201 with no address, and A3 is a theft in 320101.
		TestContext.clear("AJCB_TASK", "AJCB_TASK_XX", "AJCB_YW_AJJBXX", "RWBS");
		addCase(1, "A1", "张三盗窃案", "盗窃", "340104", "合肥路1号", "2026-03-01");
		addCase(2, "A2", "李四抢劫案", "抢劫", "340201", null, "2026-05-01");
		addCase(3, "A3", "王五盗窃案", "盗窃", "320101", "南京路", "2026-07-01");
		addCase(4, "A4", "赵六盗窃案", "盗窃", "340111", "合肥路2号", "2026-08-01");
	}

	private void addCase(long id, String ajbh, String ajmc, String ajlb, String zab, String fadd, String fasj) {
		jdbc.update("insert into AJCB_YW_AJJBXX (OBJECTID, AJBH, AJMC, AJLB, AJZT, ZAB, FADD, FASJCZ) values (?,?,?,?,'立案',?,?,to_date(?,'yyyy-MM-dd'))",
				id, ajbh, ajmc, ajlb, zab, fadd, fasj);
	}

	private void addTask(long id, String conditions, String dates) {
		// The dates text is spliced into the SQL as the BEGIN_DATE and END_DATE values, so callers
		// pass SQL expressions such as null or sysdate - 1.
		jdbc.update("insert into AJCB_TASK (ID, TASK_NUMBER, TASK_NAME, RUN_STATE, CONDITIONS_CONTENT, CREATE_DEPT_CODE, CREATE_DEPT_NAME,"
				+ " BEGIN_DATE, END_DATE) values (?, ?, ?, '1', ?, '340100', '合肥市局', " + dates + ")", id, "T" + id, "任务" + id, conditions);
	}

	private static String cond(String table, String field, String type, String opera, String data) {
		return "<condition dbtable=\"" + table + "\" dbfield=\"" + field + "\" dbtype=\"" + type + "\" opera=\"" + opera
				+ "\" data=\"" + data + "\"/>";
	}

	private static String xml(String... conditions) {
		StringBuilder sb = new StringBuilder("<group opera=\"and\"><group opera=\"and\"><group opera=\"and\">");
		for (String c : conditions) {
			sb.append(c);
		}
		return sb.append("</group></group></group>").toString();
	}

	private static String base(String field, String type, String opera, String data) {
		return cond("AJCB_YW_AJJBXX", field, type, opera, data);
	}

	private Set<String> taskCases(long taskId) {
		return new TreeSet<String>(jdbc.queryForList("select CASE_NUMBER from AJCB_TASK_XX where TASK_ID = ?", String.class, taskId));
	}

	/**
	 * Runs the generated clause through the DAO the same way the job would, and keeps only the
	 * case numbers.
	 */
	private Set<String> matches(String xml) {
		String sql = TestContext.bean("anJianBackendManager", AnJianBackendManager.class).getSqlWhereByXmlofGeAn(xml);
		Set<String> ajbh = new TreeSet<String>();
		for (AnJianXinXi x : TestContext.bean("dataWareHouseDao", DataWareHouseDao.class).getAnJianXinXiBySqlStmt(sql)) {
			ajbh.add(x.getCASE_NUMBER());
		}
		return ajbh;
	}

	private static Set<String> set(String... values) {
		return new TreeSet<String>(Arrays.asList(values));
	}

	@Test
	public void jobInsertsTheMatchingCasesOnceFromTheResumePoint() throws Exception {
		// Requires theft in the name and area 340000: A1 and A4 match, while A2 fails on the name
		// and A3 on the area.
		addTask(10, xml(base("AJMC", "STRING", "like", "盗窃"), base("ZAB", "STRING", "=", "340000")), "null, null");
		AjJob job = TestContext.bean("ajJob", AjJob.class);
		job.execute(null);

		// Stored cases carry the task number and the creating department code. The resume point
		// for the task and the case table is 4, the largest OBJECTID scanned.
		assertEquals(set("A1", "A4"), taskCases(10));
		List<String> numbers = jdbc.queryForList("select distinct TASK_NUMBER || '/' || CASE_DEPT_CODE from AJCB_TASK_XX", String.class);
		assertEquals(Arrays.asList("T10/340100"), numbers);
		assertEquals("4", jdbc.queryForObject("select RWBS_BS from RWBS where RW_ID = '10' and RWBS_BM = 'AJCB_YW_AJJBXX'", String.class));

		addCase(5, "A5", "孙七盗窃案", "盗窃", "340102", null, "2026-09-01");
		addCase(6, "A6", "周八抢劫案", "抢劫", "340102", null, "2026-09-02");
		// On the second run A5 is new and matches but A6 does not. A1 and A4 are not inserted
		// again, leaving 3 rows, and the single resume row moves to 6 even though case 6 did not
		// match.
		job.execute(null);
		assertEquals(set("A1", "A4", "A5"), taskCases(10));
		assertEquals(3, jdbc.queryForInt("select count(*) from AJCB_TASK_XX"));
		assertEquals(1, jdbc.queryForInt("select count(*) from RWBS"));
		assertEquals("6", jdbc.queryForObject("select RWBS_BS from RWBS", String.class));
	}

	@Test
	public void expiredNotBegunAndEmptyTasksGetNoCases() throws Exception {
		String all = xml(base("AJLB", "STRING", "feikong", ""));
		// Task 20 ended yesterday, 21 starts tomorrow and 22 has no conditions. None of them gets
		// cases, and only the ended task's RUN_STATE changes, from 1 to 2.
		addTask(20, all, "null, sysdate - 1");
		addTask(21, all, "sysdate + 1, null");
		addTask(22, "", "null, null");
		TestContext.bean("ajJob", AjJob.class).execute(null);

		assertEquals(0, jdbc.queryForInt("select count(*) from AJCB_TASK_XX"));
		assertEquals(Arrays.asList("2", "1", "1"), jdbc.queryForList("select RUN_STATE from AJCB_TASK order by ID", String.class));
	}

	@Test
	public void stringOperators() {
		// feikong keeps the cases with an address and kong the one without. fudong and like keep
		// the cases whose text contains the value, notlike keeps the rest, and youxiangshi with
		// the robbery name matches only A2. The quote in O'Brien must not break the statement, so
		// the result is an empty set and no error.
		assertEquals(set("A1", "A3", "A4"), matches(xml(base("FADD", "STRING", "feikong", ""))));
		assertEquals(set("A2"), matches(xml(base("FADD", "STRING", "kong", ""))));
		assertEquals(set("A1", "A4"), matches(xml(base("FADD", "STRING", "fudong", "合肥"))));
		assertEquals(set("A1", "A3", "A4"), matches(xml(base("AJMC", "STRING", "like", "盗窃"))));
		assertEquals(set("A2"), matches(xml(base("AJMC", "STRING", "notlike", "盗窃"))));
		assertEquals(set("A2"), matches(xml(base("AJMC", "STRING", "youxiangshi", "抢劫案"))));
		assertEquals(set("A2"), matches(xml(base("AJLB", "STRING", "=", "抢劫"))));
		assertEquals(set(), matches(xml(base("AJMC", "STRING", "=", "O'Brien"))));
	}

	@Test
	public void numberAndDateConditions() {
		// The greater-than sign arrives as &gt; inside the attribute. NUM compares ids, so 3 and 4
		// are above 2; DATE compares the case date.
		assertEquals(set("A3", "A4"), matches(xml(base("OBJECTID", "NUM", "&gt;", "2"))));
		assertEquals(set("A2", "A3", "A4"), matches(xml(base("FASJCZ", "DATE", "&gt;=", "2026-05-01"))));
		AnJianBackendManager manager = TestContext.bean("anJianBackendManager", AnJianBackendManager.class);
		// Non-numeric data for a NUM field and an operator the builder does not know both make it
		// return null instead of a clause.
		assertNull(manager.getSqlWhereByXmlofGeAn(xml(base("OBJECTID", "NUM", "&gt;", "2件"))));
		assertNull(manager.getSqlWhereByXmlofGeAn(xml(base("AJLB", "STRING", "包含", "盗窃"))));
	}

	@Test
	public void areaMatchesByProvinceOrCityPrefix() {
		// By these expectations, a code ending in 0000 matches on its first two digits, one ending
		// in 00 on its first four, and any other code exactly.
		assertEquals(set("A1", "A2", "A4"), matches(xml(base("ZAB", "STRING", "=", "340000"))));
		assertEquals(set("A1", "A4"), matches(xml(base("ZAB", "STRING", "=", "340100"))));
		assertEquals(set("A4"), matches(xml(base("ZAB", "STRING", "=", "340111"))));
	}

	@Test
	public void conditionOnSecondTableJoinsOnCaseNumber() {
		// Creates the suspect table if it is absent. A condition on that table matches through
		// AJBH, so only A3, a theft with a matching suspect row, remains.
		jdbc.update("create table if not exists AJCB_YW_XYRXX (AJBH VARCHAR2(50), XM VARCHAR2(50))");
		jdbc.update("delete from AJCB_YW_XYRXX");
		jdbc.update("insert into AJCB_YW_XYRXX values ('A3', '王五')");
		assertEquals(set("A3"), matches(xml(base("AJLB", "STRING", "=", "盗窃"), cond("AJCB_YW_XYRXX", "XM", "STRING", "=", "王五"))));
	}

	@Test
	public void groupsJoinWithTheirOperators() {
		// Two or-groups each hold one case number, and the outer or joins them, giving both cases.
		String orGroups = "<group opera=\"or\"><group opera=\"and\"><group opera=\"and\">" + base("AJBH", "STRING", "=", "A1")
				+ "</group></group><group opera=\"or\"><group opera=\"and\">" + base("AJBH", "STRING", "=", "A2")
				+ "</group></group></group>";
		assertEquals(set("A1", "A2"), matches(orGroups));
	}
}
