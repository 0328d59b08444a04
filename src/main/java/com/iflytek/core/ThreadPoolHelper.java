/*
 * Holds one process-wide Quartz SimpleThreadPool of five daemon threads with the name prefix
 * TaskPool, initialized when the class loads.
 */
package com.iflytek.core;

import org.quartz.SchedulerConfigException;
import org.quartz.simpl.SimpleThreadPool;
import org.quartz.spi.ThreadPool;

/**
 * 共用的任务线程池
 */
public final class ThreadPoolHelper {
	private static final ThreadPoolHelper pool = new ThreadPoolHelper();

	private final SimpleThreadPool threadPool = new SimpleThreadPool(5, Thread.NORM_PRIORITY);

	private ThreadPoolHelper() {
		threadPool.setThreadNamePrefix("TaskPool");
		threadPool.setMakeThreadsDaemons(true);
		try {
			threadPool.initialize();
		} catch (SchedulerConfigException e) {
			// A failed initialization is rethrown unchecked, so loading the class fails.
			throw new IllegalStateException(e);
		}
	}

	public static ThreadPoolHelper getPool() {
		return pool;
	}

	public ThreadPool getThreadPool() {
		return threadPool;
	}
}
