package com.iflytek.core.utils;

public final class BeanUtils {
	/**
	 * 类clz是否实现了名为interfaceName的接口
	 */
	public static boolean isInterface(Class<?> clz, String interfaceName) {
		try {
			// Loads the interface through clz's class loader without initializing it; a name that
			// cannot be loaded gives false.
			return Class.forName(interfaceName, false, clz.getClassLoader()).isAssignableFrom(clz);
		} catch (ClassNotFoundException e) {
			return false;
		}
	}
}
