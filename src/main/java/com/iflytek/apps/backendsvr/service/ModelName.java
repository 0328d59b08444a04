package com.iflytek.apps.backendsvr.service;

/**
 * 定义模块名称
 */
public final class ModelName {	
	/**
	 * 在线缉控
	 */
	public static final String ZXJK = "在线缉控";
	
}
