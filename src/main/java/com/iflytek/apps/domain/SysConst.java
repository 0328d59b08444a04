/*
 * Collects shared constants: resource and locale settings, page sizes, data-type tags and operator
 * keywords.
 */
package com.iflytek.apps.domain;

import java.util.Locale;

public final class SysConst {
	public static final String APP_RESOURCE_FILE = "locale.app";
	public static final Locale APP_DEFAULT_LOCALE = Locale.CHINA;
	/**
	 * Compile-time constants like this one are inlined into the classes that use them. Changing a
	 * value means recompiling those classes.
	 */
	public static final int ROWS_OF_PAGE = 10;
	public static final int ROWS_OF_PAGE_YJFX = 5;
	
	public static final String DATA_TYPE_DATE = "DATE";
	public static final String DATA_TYPE_NUM = "NUM";
	public static final String DATA_TYPE_STRING = "STRING";
	
	public static final String DATA_CAOZUO_YOUXIANGSHI = "youxiangshi";//有相似
	public static final String DATA_CAOZUO_MOHUDENGYU = "like";//模糊等于
	public static final String DATA_CAOZUO_MOHUBUDENGYU = "notlike";//模糊不等于
	public static final String DATA_CAOZUO_FUDONG = "fudong";//浮动
	public static final String DATA_CAOZUO_KONG = "kong";//空
	public static final String DATA_CAOZUO_FEIKONG = "feikong";//非空
	
}
