/*
 * Base of the scheduled jobs: each holds its cron expression and a status text, and returns the
 * manager it drives through getManager.
 */
package com.iflytek.core.quartz;

import com.iflytek.core.BaseManager;

import org.quartz.Job;

/**
 * 定时任务：按cron表达式由SchedulerManager调度，执行其管理类
 */
public abstract class BaseJob implements Job {
	private String cron;

	private String status;

	public abstract BaseManager getManager();

	public String getCron() {
		return cron;
	}

	public void setCron(String cron) {
		this.cron = cron;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
