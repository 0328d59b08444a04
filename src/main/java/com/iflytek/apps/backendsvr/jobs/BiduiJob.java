/*
 * Quartz job that runs one pass of the comparison-task manager each time it fires. StatefulJob
 * stops Quartz from running two instances of the same job detail at once, so runs never overlap.
 */
package com.iflytek.apps.backendsvr.jobs;

import com.iflytek.apps.backendsvr.service.BiduiBackendManager;
import com.iflytek.core.BaseManager;
import com.iflytek.core.quartz.BaseJob;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;
import org.springframework.beans.factory.annotation.Autowired;

public class BiduiJob extends BaseJob implements StatefulJob {
	/**
	 * Filled by Spring autowiring or through the setter below; execute needs it set.
	 */
	@Autowired
	private BiduiBackendManager biduiBackendManager;
	
	public void setBiduiBackendManager(BiduiBackendManager biduiBackendManager) {
		this.biduiBackendManager = biduiBackendManager;
	}

	/**
	 * Exposes the injected manager to BaseJob through the BaseManager type.
	 */
	@Override
	public BaseManager getManager() {
		return this.biduiBackendManager;
	}
	
	
	/**
	 * The context is unused; all the work happens inside the manager's run().
	 */
	public void execute(JobExecutionContext context)
			throws JobExecutionException {
		biduiBackendManager.run();
		
	}
}
