/*
 * Date helpers built on Calendar in the default time zone: add shifts a date by a field amount,
 * and day truncates to midnight, which the period methods start from. End dates are the next
 * period's start minus one day, so they fall at midnight of the last day.
 */
package com.iflytek.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具：格式化、解析、加减，以及周(周一为第一天)、半月、月、季度、半年的首末日(零点)
 */
public final class DateUtil {

	public static String getDate(Date date, String pattern) {
		// Creates a new SimpleDateFormat on each call, since instances of that class are not safe
		// to share across threads.
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 按pattern格式化日期
	 */
	public static String parseDate(Date date, String pattern) {
		return getDate(date, pattern);
	}

	/**
	 * 按pattern解析日期字符串
	 */
	public static Date parseDate(String date, String pattern) {
		// A ParseException becomes an IllegalArgumentException; DateFormat.parse reads from the
		// start and may ignore trailing text.
		try {
			return new SimpleDateFormat(pattern).parse(date);
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static java.sql.Date getSqlDate(Date date) {
		return new java.sql.Date(date.getTime());
	}

	public static Date addDaysToDate(Date date, int days) {
		return add(date, Calendar.DATE, days);
	}

	public static Date addMonthsToDate(Date date, int months) {
		return add(date, Calendar.MONTH, months);
	}

	public static Date addYearsToDate(Date date, int years) {
		return add(date, Calendar.YEAR, years);
	}

	public static Date firstDayOfWeek(Date date) {
		Calendar c = day(date);
		// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so (d+5)%7 counts the days since Monday:
		// Wednesday 4 gives 2 and Sunday 1 gives 6, each going back to the Monday before.
		c.add(Calendar.DATE, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		return c.getTime();
	}

	/**
	 * 半月：1日至15日，16日至月末
	 */
	public static Date firstDayOfHalfMonth(Date date) {
		Calendar c = day(date);
		// Day 20 goes to 16, and any day up to 15 goes to 1.
		c.set(Calendar.DATE, c.get(Calendar.DATE) <= 15 ? 1 : 16);
		return c.getTime();
	}

	public static Date lastDayOfHalfMonth(Date date) {
		Calendar c = day(date);
		// In a 31-day month, day 20 goes to 31; any day up to 15 goes to 15.
		c.set(Calendar.DATE, c.get(Calendar.DATE) <= 15 ? 15 : c.getActualMaximum(Calendar.DATE));
		return c.getTime();
	}

	public static Date firstDayOfLastHalfMonth(Date date) {
		// The day before the current half starts lies in the previous half, and that half's start
		// is the result. From day 20 this gives day 1; from day 5 it gives the 16th of last month.
		return firstDayOfHalfMonth(lastDayOfLastHalfMonth(date));
	}

	public static Date lastDayOfLastHalfMonth(Date date) {
		return addDaysToDate(firstDayOfHalfMonth(date), -1);
	}

	public static Date startOfTheMonth(Date date) {
		return startOf(date, 1);
	}

	public static Date endOfTheMonth(Date date) {
		return endOf(date, 1);
	}

	public static Date startOfTheQuarter(Date date) {
		return startOf(date, 3);
	}

	public static Date endOfTheQuarter(Date date) {
		return endOf(date, 3);
	}

	public static Date startOfTheHalfYear(Date date) {
		return startOf(date, 6);
	}

	public static Date endOfTheHalfYear(Date date) {
		return endOf(date, 6);
	}

	private static Date add(Date date, int field, int amount) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(field, amount);
		return c.getTime();
	}

	private static Calendar day(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/**
	 * 以months个月为一段(月、季度、半年)，date所在段的第一天
	 */
	private static Date startOf(Date date, int months) {
		Calendar c = day(date);
		// Setting day 1 means that moving to a month with fewer days cannot roll over, for example
		// from day 31 into a 30-day month.
		c.set(Calendar.DATE, 1);
		// Integer division picks the first month of the period. With months=3, zero-based month 7
		// (August) gives 6 (July); with months=6, month 4 gives 0.
		c.set(Calendar.MONTH, c.get(Calendar.MONTH) / months * months);
		return c.getTime();
	}

	private static Date endOf(Date date, int months) {
		// For a quarter starting at zero-based month 6, adding 3 months reaches the next quarter's
		// first day, and one day back is the quarter's last day.
		return addDaysToDate(addMonthsToDate(startOf(date, months), months), -1);
	}
}
