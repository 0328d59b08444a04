/*
 * Tests the comparison job, which pairs source rows of LG_ZSXX with target rows of ZT_RYXX through
 * each combination's condition and writes the matches to BDXX. The static helpers are shared with
 * RealtimeTest: addRows loads the data, and addTask adds a task whose zt, ssrw, fxbd and zlbd
 * flags each test varies.
 */
package com.iflytek.apps.backendsvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.iflytek.apps.backendsvr.jobs.BiduiJob;
import com.iflytek.apps.backendsvr.service.BiduiBackendManager;
import com.iflytek.apps.backendsvr.service.BiduiResultTable;
import com.iflytek.core.domain.Task;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class BiduiBackendManagerTest {
	/**
	 * The column aliases name the BDXX fields that each match fills. The FROM clause lists both
	 * tables without a join, so the combination conditions decide which pairs match.
	 */
	static final String TASK_SQL = "select LG_ZSXX.OBJECTID as BDXX_YKXXID, ZT_RYXX.OBJECTID as BDXX_MBKXXID, LG_ZSXX.XM as BDXX_XM,"
			+ " LG_ZSXX.ZJHM as ZJHM, 'LG_LGXX' as BDXX_SJY, LG_ZSXX.LGID as BDXX_SJYID, LG_ZSXX.RZSJ as YW_BZSJ from LG_ZSXX, ZT_RYXX";

	private final JdbcTemplate jdbc = TestContext.jdbc();

	@Before
	public void setUp() {
		addRows(jdbc);
	}

	/** The source, target and data-source rows: LG_ZSXX 1 and 2 match ZT_RYXX 1 and 2. */
	static void addRows(JdbcTemplate jdbc) {
		// Source row 1 matches target 1 by ID number, and row 2 matches target 2 by name because
		// that target has no ID number; row 3 matches nothing. LG1 and LG2 are the data-source
		// rows that results look up.
		TestContext.clear("BDRW", "BDZH", "BDXX", "RWBS", "LG_ZSXX", "ZT_RYXX", "LG_LGXX");
		jdbc.update("insert into LG_ZSXX (OBJECTID, XM, ZJHM, LGID, RZSJ) values (1, '张三', '340101199001011234', 'LG1', '20260102102030'),"
				+ " (2, '李四', '340101199202022345', 'LG2', '20260103080000'), (3, '王五', '340101199303033456', 'LG1', '20260104090000')");
		jdbc.update("insert into ZT_RYXX (OBJECTID, XM, ZJHM, AJLB) values (1, '张三', '340101199001011234', '盗窃'),"
				+ " (2, '李四', null, '抢劫'), (3, '赵六', '999', '诈骗')");
		jdbc.update("insert into LG_LGXX values ('LG1', '平安旅馆', '合肥市公安局', '340100'), ('LG2', '长江宾馆', '芜湖市公安局', '340200')");
	}

	/** A comparison task of LG_ZSXX against ZT_RYXX with its two combinations. */
	static void addTask(JdbcTemplate jdbc, long id, int zt, int ssrw, int fxbd, int zlbd, String sql) {
		// BDRW_WFKXXS starts at 10 and BDRW_XXS at 40, so later values show how many rows a run
		// added.
		jdbc.update("insert into BDRW (ID, BDRW_MC, BDRW_YK, BDRW_YKXSMC, BDRW_MBK, BDRW_MBKXSMC, BDRW_SQL, BDRW_WFKXXS, BDRW_XXS,"
				+ " BDRW_ZT, SSRW, FXBD, ZLBD, SSDQID, BDRW_MXLX) values (?, ?, 'LG_ZSXX', '旅馆住宿', 'ZT_RYXX', '在逃人员', ?, 10, 40,"
				+ " ?, ?, ?, ?, '3401', 'M1')", id, "比对" + id, sql, zt, ssrw, fxbd, zlbd);
		// Each task gets two combinations, with ids id*10 and id*10+1; their condition texts
		// decide the matches and their names fill BDXX_BZX.
		jdbc.update("insert into BDZH values (?, ?, '证件号码相同', 'LG_ZSXX.ZJHM = ZT_RYXX.ZJHM')", id * 10, id);
		jdbc.update("insert into BDZH values (?, ?, '姓名相同', 'LG_ZSXX.XM = ZT_RYXX.XM and ZT_RYXX.ZJHM is null')", id * 10 + 1, id);
	}

	private int rows(long taskId) {
		return jdbc.queryForInt("select count(*) from BDXX where BDRW_ID = ?", taskId);
	}

	private void run() throws Exception {
		TestContext.bean("biduiJob", BiduiJob.class).execute(null);
	}

	@Test
	public void jobStoresEachCombinationsMatchesOnce() throws Exception {
		addTask(jdbc, 1, 1, 0, 0, 1, TASK_SQL);
		run();

		List<Map<String, Object>> result = jdbc.queryForList("select * from BDXX order by BDXX_YKXXID");
		assertEquals(2, result.size());
		Map<String, Object> row = result.get(0);
		// The first result pairs source 1 with target 1 through the ID-number combination. It
		// starts with the status text and code shown, and copies the area and model type from the
		// task.
		assertEquals("1", row.get("BDXX_MBKXXID"));
		assertEquals("未处理", row.get("BDXX_ZT"));
		assertEquals("1000", row.get("BDXX_ZTCODE"));
		assertEquals("证件号码相同", row.get("BDXX_BZX"));
		assertEquals("3401", row.get("SSDQID"));
		assertEquals("M1", row.get("MXLX"));
		// The source time text is reformatted into a dashed date with a colon time. The source,
		// target and data-source rows are stored as JSON keyed by display names, and the handling
		// unit is copied from the data source's jurisdiction unit.
		assertEquals("2026-01-02 10:20:30", row.get("YW_BZSJ"));
		assertEquals("{\"姓名\":\"张三\",\"证件号码\":\"340101199001011234\",\"入住时间\":\"20260102102030\"}", row.get("JG_YK"));
		assertEquals("{\"姓名\":\"张三\",\"证件号码\":\"340101199001011234\",\"案件类别\":\"盗窃\"}", row.get("JG_MBK"));
		assertEquals("{\"旅馆名称\":\"平安旅馆\",\"管辖单位\":\"合肥市公安局\",\"管辖单位代码\":\"340100\",\"处理单位\":\"合肥市公安局\","
				+ "\"处理单位代码\":\"340100\"}", row.get("JG_SJY"));
		assertEquals("合肥市公安局", row.get("BDXX_CLDW"));
		assertEquals("340100", row.get("BDXX_DWDM"));
		assertEquals("姓名相同", result.get(1).get("BDXX_BZX"));
		assertEquals("芜湖市公安局", result.get(1).get("BDXX_CLDW"));
		// Both counters grew by 2, one per stored match. The resume point for task 1 and LG_ZSXX
		// is 3, the largest source OBJECTID.
		assertEquals(Collections.<String, Object> singletonMap("S", "12/42"),
				jdbc.queryForMap("select BDRW_WFKXXS || '/' || BDRW_XXS as S from BDRW"));
		assertEquals("3", jdbc.queryForObject("select RWBS_BS from RWBS where RW_ID = '1' and RWBS_BM = 'LG_ZSXX' and RWBS_ZXTMC = '在线缉控'", String.class));

		// The second run starts after 3, finds nothing new, and leaves both the rows and the
		// counters unchanged.
		run();
		assertEquals(2, rows(1));
		assertEquals(42, jdbc.queryForInt("select BDRW_XXS from BDRW"));
	}

	@Test
	public void dataSourceMissingFromTheConfigLeavesOnlyItsColumnEmpty() throws Exception {
		// Task 11 names a data-source table with no lookup, so only its JG_SJY stays null, and
		// task 12 still gets both rows. A rerun adds nothing, so task 11's resume point was saved
		// too.
		addTask(jdbc, 11, 1, 0, 0, 1, TASK_SQL.replace("'LG_LGXX'", "'LG_QTXX'"));
		addTask(jdbc, 12, 1, 0, 0, 1, TASK_SQL);
		run();
		Map<String, Object> row = jdbc.queryForList("select * from BDXX where BDRW_ID = 11").get(0);
		assertNull(row.get("JG_SJY"));
		assertNotNull(row.get("JG_YK"));
		assertEquals(2, rows(12));
		run();
		assertEquals(2, rows(11));
	}

	@Test
	public void reversePassRunsWithFxbd() throws Exception {
		// With fxbd 1, a reverse pass adds 2 more rows, for 4 in total, and the counter goes from
		// 40 to 44. The pass stores its own resume point for ZT_RYXX.
		addTask(jdbc, 2, 1, 0, 1, 1, TASK_SQL);
		run();
		assertEquals(4, rows(2));
		assertEquals(44, jdbc.queryForInt("select BDRW_XXS from BDRW"));
		assertEquals("3", jdbc.queryForObject("select RWBS_BS from RWBS where RWBS_BM = 'ZT_RYXX'", String.class));
	}

	@Test
	public void closedRealtimeAndEmptyTasksInsertNothing() throws Exception {
		// Task 3 has state 0, task 4 has ssrw 1 and task 5 has no SQL; none of them stores rows or
		// a resume point.
		addTask(jdbc, 3, 0, 0, 0, 1, TASK_SQL);
		addTask(jdbc, 4, 1, 1, 0, 1, TASK_SQL);
		addTask(jdbc, 5, 1, 0, 0, 1, "");
		run();
		assertEquals(0, jdbc.queryForInt("select count(*) from BDXX"));
		assertEquals(0, jdbc.queryForInt("select count(*) from RWBS"));
	}

	@Test
	public void withoutZlbdEveryRunComparesAllRows() throws Exception {
		// With zlbd 0 no resume point is kept, so both runs insert the same 2 matches.
		addTask(jdbc, 6, 1, 0, 0, 0, TASK_SQL);
		run();
		run();
		assertEquals(4, rows(6));
		assertEquals(0, jdbc.queryForInt("select count(*) from RWBS"));
	}

	@Test
	public void resultTableSelectsTheLookupByPrimaryKey() {
		BiduiResultTable table = new BiduiResultTable();
		// Before init there is no lookup SQL; after init for LG_LGXX, the key is quoted with its
		// apostrophe doubled.
		assertNull(table.getSql("1"));
		table.init("LG_ZSXX", "LG_LGXX");
		table.init("LG_ZSXX", "ZT_RYXX");
		assertEquals(" select LGMC as LGMC ,CLDW as CLDW ,DWDM as DWDM ,1 from LG_LGXX where LGID='L''1'", table.getSql("L'1"));
		table.setResultInBuffer("LG1", Collections.emptyMap());
		assertTrue(table.isObjectInBuffer("LG1"));
		assertFalse(table.isObjectInBuffer("LG2"));
	}

	@Test
	public void tasksByPageGiveIdAndName() {
		addTask(jdbc, 7, 1, 0, 0, 1, TASK_SQL);
		List<Task> tasks = TestContext.bean("biduiBackendManager", BiduiBackendManager.class).getTasksByPage();
		assertEquals(1, tasks.size());
		assertEquals("7", tasks.get(0).getId());
		assertEquals("比对7", tasks.get(0).getName());
	}
}
