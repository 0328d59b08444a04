/*
 * Wraps a commons-logging Log for a class and writes every message at info level.
 */
package com.iflytek.core.log;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 任务日志
 */
public class LogUtil {
	private final Log log;

	public LogUtil(Class<?> clz) {
		this.log = LogFactory.getLog(clz);
	}

	public void log(String msg) {
		log.info(msg);
	}

	public void info(Object msg) {
		log.info(msg);
	}

	/**
	 * Prefixes the message with the task id in square brackets.
	 */
	public void info(String taskId, String msg) {
		log.info("[" + taskId + "] " + msg);
	}
}
