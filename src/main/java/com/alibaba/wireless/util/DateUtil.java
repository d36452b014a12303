/*
 * Formats and parses dates with fixed patterns, mostly through shared SimpleDateFormat instances
 * created once. getMmDdApeendToadyandYesterday parses a "yyyy-MM-dd HH:mm" string and compares its
 * day, in the Chinese format, with today's and yesterday's. It then labels the month-day text to
 * match. getMmDdIfThisYear drops the year only for dates in the current year.
 */
package com.alibaba.wireless.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	
	public final static String DEFAULT_DATA_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
	public final static String DEFAULT_DATA_TIME_FORMAT_2 = "yyyy-MM-dd";
	public final static String DEFAULT_DATA_TIME_FORMAT_3 = "yyyy年MM月dd日";
	public final static String DEFAULT_DATA_TIME_FORMAT_4 = "yyyyMMdd";
	public final static String DEFAULT_DATA_TIME_FORMAT_5 = "MM月dd日";
	public final static String DEFAULT_DATA_TIME_FORMAT_6 = "MM-dd HH:mm:ss";
	public final static String DATA_TIME_FORMAT_BUSINESS = "yyyy-MM-dd HH:mm";
	
	/**
	 * These shared formats use the default locale, unlike formatByType, which uses Locale.US.
	 */
	private static final SimpleDateFormat MM_DD_CHINESE_FORMAT = new SimpleDateFormat("MM月dd日");
	private static final SimpleDateFormat YYYY_MM_DD_CHINESE_FORMAT = new SimpleDateFormat("yyyy年MM月dd日");
	private static final SimpleDateFormat YYYY_MM_DD_HH_MM_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private static final SimpleDateFormat HH_MM_FORMAT = new SimpleDateFormat("HH:mm");
	
	/**
	 * Returns null instead of throwing when the text cannot be parsed as "yyyy-MM-dd HH:mm".
	 */
	public static Date parse_YYYY_MM_DD_HH_MM(String dateStr) {
		Date date = null;
		try {
			date = YYYY_MM_DD_HH_MM_FORMAT.parse(dateStr);
		} catch (ParseException e) {
		}
		return date;
	}
	
	public static String format_MM_DD_CHINESE(Date date) {
		return MM_DD_CHINESE_FORMAT.format(date);
	}
	
	public static String format_YYYY_MM_DD_CHINESE(Date date) {
		return YYYY_MM_DD_CHINESE_FORMAT.format(date);
	}
	
	public static String format_HH_MM(Date date) {
		return HH_MM_FORMAT.format(date);
	}
	
	/**
	 * 第一个参数表示增量（天数） 例如: 其中 -1 代表昨天 0 代表今天，
	 */
	public static String getYY_MM_DD(int day) {
		Calendar instance = Calendar.getInstance();
		if (day != 0) {
			// Calendar.add rolls over month and year, so -1 on the first of a month gives the last
			// day of the previous month.
			instance.add(Calendar.DAY_OF_MONTH, day);
		}
		Date date = instance.getTime();
		return format_YYYY_MM_DD_CHINESE(date);
	}
	
	public static String getMmDdApeendToadyandYesterday(String yyyyMMddhhmm) {
		if (TextUtils.isEmpty(yyyyMMddhhmm)) {
			return "";
		} else {
			Date date = parse_YYYY_MM_DD_HH_MM(yyyyMMddhhmm);
			if (date == null) {
				return "";
			}
			String yyyyMMddDateStr = format_YYYY_MM_DD_CHINESE(date);

			String today = getYY_MM_DD(0);
			// Days are compared as formatted "yyyy年MM月dd日" strings, so the time of day is ignored;
			// e.g. 08:00 and 23:59 on the same day both count as today.
			if (today.equals(yyyyMMddDateStr)) {
				String mmddDateStr = getMmDdIfThisYear(date);
				String msg = mmddDateStr + " 今天";
				return msg;
			} else {
				String yesterady = getYY_MM_DD(-1);
				if (yesterady.equals(yyyyMMddDateStr)) {
					String mmddDateStr = getMmDdIfThisYear(date);
					String msg = mmddDateStr + " 昨天";
					return msg;
				} else {
					String mmddDateStr = getMmDdIfThisYear(date);
					return mmddDateStr;
				}
			}
		}

	}

	/**
	 * 返回的是拼接的时间：
	 * 今年的时间只返回月日，否则返回年月日
	 * @param date
	 * @return
	 */
	public static String getMmDdIfThisYear(Date date) {
		Calendar instance = Calendar.getInstance();
		int thisYear = instance.get(Calendar.YEAR);
		instance.setTime(date);
		int dateYear = instance.get(Calendar.YEAR);
		// The current year comes from the device clock, so a date from the previous year keeps its
		// year prefix, while one from this year shows only month and day.
		if (thisYear != dateYear) {
			return format_YYYY_MM_DD_CHINESE(date);
		} else {
			return format_MM_DD_CHINESE(date);
		}

	}

	public static String formatByType(Date date, String formateStr) {
		return new SimpleDateFormat(formateStr, Locale.US).format(date);
	}	
}
