/*
 * Lists the ways jobs are loaded; XML_FILE is the only value.
 */
package com.iflytek.core.quartz.job;

/**
 * 任务的加载方式
 */
public class JobLoadType {
	public enum Type {
		/** 在Spring的XML配置文件中定义的任务 */
		XML_FILE
	}
}
