/*
 * Abstract base for the managers that jobs run: each subclass implements run(), and the log is
 * named after the concrete subclass because getClass() is used.
 */
package com.iflytek.core;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 后台任务管理类的基类，由任务(BaseJob)调用run()执行
 */
public abstract class BaseManager {
	protected final Log log = LogFactory.getLog(getClass());

	private String jobClz;

	public void setJobClz(String jobClz) {
		this.jobClz = jobClz;
	}

	public abstract void run();
}
