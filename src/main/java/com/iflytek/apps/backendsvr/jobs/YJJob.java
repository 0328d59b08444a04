/*
 * Quartz job that runs one pass of the YJRW manager each time it fires. StatefulJob stops Quartz
 * from running two instances of the same job detail at once, and the same manager is exposed both
 * as a ManyTasksManager and as a BaseManager.
 */
package com.iflytek.apps.backendsvr.jobs;

import com.iflytek.apps.backendsvr.service.YJRWBackendManager;
import com.iflytek.core.BaseManager;
import com.iflytek.core.ManyTasksManager;
import com.iflytek.core.quartz.BaseJob;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;

public class YJJob extends BaseJob implements StatefulJob {
	private YJRWBackendManager yjrwBackendManager;
	
	public void setYjrwBackendManager(YJRWBackendManager yjrwBackendManager) {
		this.yjrwBackendManager = yjrwBackendManager;
	}

	/**
	 * Returns the field as a ManyTasksManager, which compiles only because YJRWBackendManager is
	 * one.
	 */
	public ManyTasksManager getManyTasksManager() {
		return this.yjrwBackendManager;
	}
	
	public void execute(JobExecutionContext context)
			throws JobExecutionException {
		this.yjrwBackendManager.run();
		
	}

	@Override
	public BaseManager getManager() {
		return this.yjrwBackendManager;
	}

}
