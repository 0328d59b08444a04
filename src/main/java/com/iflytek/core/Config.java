/*
 * Gives the configuration directory from the system property config.dir, or conf when it is unset.
 */
package com.iflytek.core;

/**
 * 配置目录：系统属性config.dir，默认为conf
 */
public final class Config {
	public static String getConfigDir() {
		return System.getProperty("config.dir", "conf");
	}
}
