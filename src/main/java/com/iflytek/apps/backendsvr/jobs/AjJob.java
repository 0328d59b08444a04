/*
 * Quartz job that runs one pass of the case-matching manager each time it fires. StatefulJob stops
 * Quartz from running two instances of the same job detail at once, so passes for this job never
 * overlap.
 */
package com.iflytek.apps.backendsvr.jobs;

import com.iflytek.apps.backendsvr.service.AnJianBackendManager;
import com.iflytek.core.BaseManager;
import com.iflytek.core.quartz.BaseJob;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;
import org.springframework.beans.factory.annotation.Autowired;

public class AjJob extends BaseJob implements StatefulJob{
	/**
	 * Filled by Spring autowiring or through the setter below; execute needs it set.
	 */
	@Autowired
	private AnJianBackendManager anJianBackendManager;
	
	public void setAnJianBackendManager(AnJianBackendManager anJianBackendManager) {
		this.anJianBackendManager = anJianBackendManager;
	}

	/**
	 * Exposes the injected manager to BaseJob through the BaseManager type.
	 */
	@Override
	public BaseManager getManager() {
		return this.anJianBackendManager;
	}
	
	/**
	 * The context is unused; all the work happens inside the manager's run().
	 */
	public void execute(JobExecutionContext context)
			throws JobExecutionException {
		anJianBackendManager.run();			
	}
}
