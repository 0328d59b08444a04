/*
 * Checks that the loaded context schedules exactly three jobs, each marked Started and each
 * driving a different one of the three named managers.
 */
package com.iflytek.apps.backendsvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.iflytek.core.quartz.BaseJob;
import com.iflytek.core.quartz.SchedulerManager;
import com.iflytek.core.quartz.job.JobLoadType;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class ContextTest {
	@Test
	public void contextSchedulesTheThreeJobs() {
		List<BaseJob> jobs = TestContext.bean("schedulerManager", SchedulerManager.class).getJobs(JobLoadType.Type.XML_FILE);
		Set<String> managers = new HashSet<String>();
		for (BaseJob job : jobs) {
			// assertSame passes because the status is the same interned literal "Started" that
			// SchedulerManager sets.
			assertSame("Started", job.getStatus());
			managers.add(job.getManager().getClass().getSimpleName());
		}
		assertEquals(3, jobs.size());
		assertEquals(new HashSet<String>(java.util.Arrays.asList("AnJianBackendManager", "BiduiBackendManager",
				"YJRWBackendManager")), managers);
	}
}
