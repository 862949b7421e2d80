/*
 * Converts between epoch timestamps, date strings and display text with SimpleDateFormat, in the
 * device's default time zone except where a method sets one. Most methods build a new formatter
 * per call, while getStringToDate and getDateToString2 instead replace the shared static field sf.
 * Timestamps are milliseconds except in getTimeAgo and isOutTime(long), which take seconds.
 * twoDateDistance relies on isYeaterday to pick its yesterday branch before any elapsed-time
 * bucket.
 */
package com.obveren.myutils.tool;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {
	public static final String DATE_FULL_STR = "yyyy-MM-dd HH:mm:ss";
	public final static String DATE_FULL = "yyyy年MM月dd日";

	/**
	 * Shared by getStringToDate and getDateToString2, each of which assigns a fresh formatter
	 * before use, so no pattern carries over between calls.
	 */
	private static SimpleDateFormat sf = null;
	private static final int SECOND = 1000;
	private static final int MINUTE = 60 * SECOND;
	private static final int HOUR = 60 * MINUTE;
	/**
	 * In seconds, for the second-based timestamps in isOutTime(long) and getTimeAgo.
	 */
	private static final long DAY_SCEONDS = 86400;
	/**
	 * In milliseconds: 24 × 3,600,000 = 86,400,000, for the millisecond timestamps in
	 * isYeaterday and isOutTime(String).
	 */
	private static final long DAY = 24 * (long) HOUR;
	/**
	 * 24 × 3,600,000 = 86,400,000 ms, the same span as DAY but held as an int.
	 */
	private static final int MAX_LIVE_TIME = 24 * HOUR;// 一天

	private static Context context;
	/**
	 * Parses in the default time zone. A string that does not match the pattern throws an
	 * IllegalArgumentException that carries the ParseException.
	 */
	public static long getStringToDate(String time, String parseString) {
		sf = new SimpleDateFormat(parseString);
		Date date = null;
		try {
			date = sf.parse(time);
		} catch (ParseException e) {
			throw new IllegalArgumentException(time, e);
		}
		return date.getTime();
	}

	public static String getDateToString2(long time) {
		// Same pattern as DATE_FULL_STR, written into the shared sf before formatting epoch
		// milliseconds.
		sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sf.format(time);
	}

	/**
	 * Returns null for a start of 0; otherwise the first match wins in this order: the isYeaterday
	 * window, under one minute, under one hour, under one day, under ten days, else a slash date.
	 */
	public static String twoDateDistance(long startDate) {
		String result;
		long timeLong;
		Date endDate = Calendar.getInstance().getTime();
		if (startDate == 0 || endDate == null) {
			return null;
		}
		// Elapsed milliseconds from startDate to the current moment held in endDate.
		timeLong = endDate.getTime() - startDate;
		// Checked first, so a start in the 24 hours up to today's local midnight reads as 昨天 even
		// when little time has passed: 23:59 before midnight seen two minutes later still gives
		// 昨天.
		if (isYeaterday(startDate, null) == 0) {
			Date date = new Date(startDate);
			// getHours and getMinutes read the local zone; the hour stays unpadded while the
			// minute is padded to two digits, so 9 h 5 min gives 9:05.
			int hour = date.getHours();
			int min = date.getMinutes();
			String minStr = String.valueOf(min);
			if (minStr.length() == 1) {
				minStr = "0" + minStr;
			}
			result = "昨天 " + hour + ":" + minStr;
		} else if (timeLong < 1000 * 60) {
			result = "刚刚";

		} else if (timeLong < 1000 * 60 * 60) {
			// Integer division truncates: 150,000 ms / 1000 / 60 = 2, giving 2分钟前.
			timeLong = timeLong / 1000 /60;
			result = timeLong + "分钟前";
		} else if (timeLong < 1000 * 60 * 60 * 24) {
			// 5,400,000 ms / 60 / 60 / 1000 = 1, so an hour and a half shows as 1小时前.
			timeLong = timeLong / 60 /60 / 1000;
			result = timeLong + "小时前";
		} else if (timeLong < 1000 * 60 * 60 * 24 * 10) {
			// The day count is truncated and then raised by one: 2.5 days (216,000,000 ms) gives
			// 2, shown as 3天前. The ten-day bound, 864,000,000, still fits in an int.
			timeLong = timeLong / 1000 /60 /60 /24;
			result = timeLong+1 + "天前";
		} else {
			// Ten days or more shows yyyy/MM/dd in the fixed GMT+08:00 zone, not the device zone
			// used by the other branches.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
			result = sdf.format(startDate);
		}
		return result;
	}

	/**
	 * 判断时间是否在某个时间的一天内
	 * @param oldTime
	 * @param newTime
	 * @return
	 */
	public static int isYeaterday(long oldTime, Date newTime) {
		Date date = null;
		// A null newTime means the current moment.
		if (newTime == null) {
			date = new Date();
		} else {
			date = newTime;
		}
		// Formatting to yyyy-MM-dd and parsing back drops the time of day, leaving local midnight
		// M of the reference day.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String todayStr = format.format(date);
		Date today = null;
		try {
			today = format.parse(todayStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// With midnight M: oldTime M − 1 h gives 0, exactly M − DAY still gives 0, M or later
		// gives -1, and M − 25 h gives 1.
		if ((today.getTime() - oldTime) > 0
				&& (today.getTime() - oldTime) <= DAY) {
			return 0;
		} else if ((today.getTime() - oldTime) <= 0) {
			return -1;
		} else {
			return 1;
		}
	}

	/**
	 * True when year, month and day of month match in the default Calendar zone; the time of day
	 * is ignored.
	 */
	private static boolean isSameDate(Date date1, Date date2) {
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);

		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);
		boolean isSameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
		boolean isSameMonth = isSameYear
				&& cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);

		return isSameMonth
				&& cal1.get(Calendar.DAY_OF_MONTH) == cal2
						.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Parses a millisecond timestamp string; the pattern puts two spaces between date and time.
	 * Long.parseLong throws NumberFormatException for null or non-numeric text.
	 */
	public static String formatTime(String time) {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd  HH:mm:ss");
		Long l = Long.parseLong(time);
		Date curDate = new Date(l);
		String str = formatter.format(curDate);
		return str;
	}

	public static String formatTime2(String time) {
		// Also two spaces between the date and time parts.
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd  HH:mm");
		Long l = Long.parseLong(time);
		Date curDate = new Date(l);
		String str = formatter.format(curDate);
		return str;
	}

	public static String formatTimeNYR(String time) {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd");
		Long l = Long.parseLong(time);
		Date curDate = new Date(l);
		String str = formatter.format(curDate);
		return str;
	}
	public static String getCurrentTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		long cl = System.currentTimeMillis();
		Date curDate = new Date(cl);
		String str = formatter.format(curDate);
		return str;
	}
	/**
	 * Takes a millisecond timestamp string, not a date, and returns its local HH:mm.
	 */
	public static String getCurrentTime(String datet) {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		long cl = Long.parseLong(datet);
		Date curDate = new Date(cl);
		String str = formatter.format(curDate);
		return str;
	}
	/**
	 * Takes a timestamp in seconds; it is scaled to milliseconds for formatting, and the elapsed
	 * time is measured back in whole seconds.
	 */
	public static String getTimeAgo(String time) {
		String returnTime;
		long create_time = Long.parseLong(time) * 1000;
		long current_time = System.currentTimeMillis();
		long s_time = (current_time - create_time) / 1000;
		// Buckets by elapsed seconds: (0, 86,400] gives HH:mm, (86,400, 172,800) gives 昨天 HH:mm,
		// zero or negative gives 未知, and 172,800 or more gives yyyy-MM-dd HH:mm. Example: 90,000 s
		// ago falls in the second bucket.
		if (s_time > 0 && s_time <= DAY_SCEONDS) {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			Date date = new Date(create_time);
			returnTime = sdf.format(date);
		} else if (s_time < DAY_SCEONDS * 2 && s_time > DAY_SCEONDS) {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			Date date = new Date(create_time);
			returnTime = "昨天 " + sdf.format(date);
		} else if (s_time<=0){
			returnTime="未知";
		}else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date date = new Date(create_time);
			returnTime = sdf.format(date);
		}
		return returnTime;
	}
	public static Long stringDataToLong(String data){
		// Parses yyyyMMdd to local midnight in milliseconds. Text that does not parse throws an
		// IllegalArgumentException that carries the ParseException.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		Date date=null;
		try {
			date=simpleDateFormat.parse(data);
		} catch (ParseException e) {
			throw new IllegalArgumentException(data, e);
		}
		return date.getTime();
	}
	/**
	 * The String overloads from getYear to getSecond parse a millisecond timestamp and format one
	 * local field; the Long overloads format the value directly.
	 */
	public static String getYear(String data){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
		return simpleDateFormat.format(Long.parseLong(data));
	}
	public static String getYear(Long data){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
		String time = simpleDateFormat.format(data);
		return time;
	}
	public static String getMonth(String data){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM");
		return simpleDateFormat.format(Long.parseLong(data));
	}
	public static String getMonth(Long data){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM");
		return  simpleDateFormat.format(data);
	}
	public static String getDays(String data){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd");
		return simpleDateFormat.format(Long.parseLong(data));
	}
	public static String getDays(Long data){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd");
		String day= simpleDateFormat.format(data);
		return day;
	}

	public static String getHour(String data){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH");
		return simpleDateFormat.format(Long.parseLong(data));
	}
	public static String getHour(Long data){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH");
		String day= simpleDateFormat.format(data);
		return day;
	}
	public static String getMinute(String data){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm");
		return simpleDateFormat.format(Long.parseLong(data));
	}
	public static String getMinute(Long data){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm");
		String day= simpleDateFormat.format(data);
		return day;
	}

	public static String getyuetian(Long data){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
		String day= simpleDateFormat.format(data);
		return day;
	}

	public static String getfenmiao(Long data){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
		String day= simpleDateFormat.format(data);
		return day;
	}
	public static String getSecond(String data){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ss");
		return simpleDateFormat.format(Long.parseLong(data));
	}
	public static String getSecond(Long data){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ss");
		String day= simpleDateFormat.format(data);
		return day;
	}
	/**
	 * 格式化时间 yyyy-MM-dd
	 */
	public static String formatNewsData(Long time) {
		// Both null and 0 return an empty string, so epoch 0 is never shown.
		if (time == null || time == 0) {
			return "";
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date(time));
	}
	/**
	 * 格式化时间 yyyy/MM/dd
	 */
	public static String formatCommentData(Long time) {
		// Same guard as formatNewsData: null or 0 gives an empty string.
		if (time == null || time == 0) {
			return "";
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		return sdf.format(new Date(time));

	}
	/**
	 * 评论模块用的时间 yyyy-MM-dd HH:mm
	 */
	public static String getCommentTimer(long time){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String sd = sdf.format(new Date(time));
		return sd;
	}
	/**
	 * 时间 yyyy-MM-dd
	 */
	public static String getTimer(long time){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String sd = sdf.format(new Date(time));
		return sd;
	}
	public static String formatReceiveTime(String times) {
		// Any other text must parse as a millisecond Long, or Long.parseLong throws.
		if (times == null || times.isEmpty())
			return "";
		Long time = Long.parseLong(times);
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(new Date(time));
	}

	/**
	 * Takes a millisecond timestamp string; null or empty counts as out of time. Otherwise false
	 * when now − time ≤ DAY, which includes any future time, so 86,400,001 ms ago gives true.
	 */
	public static boolean isOutTime(String times) {
		boolean flag = true;
		if (times == null || times.isEmpty()) {
			return flag;
		} else {
			Long time = Long.parseLong(times);
			Long timeNow = System.currentTimeMillis();
			if ((timeNow - time) <= DAY)
				flag = false;
		}
		return flag;
	}

	/**
	 * Same rule in seconds: 0 gives true, and now/1000 − time ≤ 86,400 gives false, so 86,400 s
	 * ago gives false and 86,401 s ago gives true.
	 */
	public static boolean isOutTime(long time) {
		boolean flag = true;
		if (time == 0) {
			return flag;
		} else {
			Long timeNow = System.currentTimeMillis()/1000;
			if ((timeNow - time) <= DAY_SCEONDS)
				flag = false;
		}
		return flag;
	}

	/**
	 * 将字符串转为时间戳
	 */
	public static long getLongTimeForString(String inputDate){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		// date starts as the current time, so text that fails to parse as yyyyMMdd returns the
		// current moment after printing the stack trace, whereas stringDataToLong throws.
		Date date =new Date();
		try {
			date=sdf.parse(inputDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date.getTime();
	}

	//倒计时
	public static String getCountdown(long time){
		// Formats a millisecond duration as minutes and seconds of the hour: 90,000 gives 01:30 in
		// a zone with a whole-hour offset, and an hour or more wraps, so 3,690,000 also gives
		// 01:30.
		SimpleDateFormat sdf=new SimpleDateFormat("mm:ss");

		return sdf.format(time);
	}


	public static String getMillisecond(long time){
		// Only the seconds-of-minute field is returned, so 61,000 ms gives 01.
		SimpleDateFormat sdf=new SimpleDateFormat("ss");

		return sdf.format(time);
	}

	public static String getAuctionTimer(long time) {
		// Same output as getDateToString2, but through a local formatter that leaves sf untouched.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String sd = sdf.format(new Date(time));
		return sd;
	}


	public static String formatLiveTime(Long liveTime){
		int hours = 0;
		int minutes = 0;
		// liveTime is in milliseconds and must fit in an int, since intValue keeps only the low 32
		// bits; anything under one second is dropped.
		int seconds = liveTime.intValue() / 1000;

		// Example: 3,725,000 ms gives 3725 s, then 62 min 5 s, then 1 h 2 min, returning 01:02:05.
		// Hours are not capped, so 100 hours prints as 100.
		if(seconds >= 60){
			minutes = seconds / 60;
			seconds = seconds % 60;
		}

		if(minutes >= 60){
			hours = minutes / 60;
			minutes = minutes % 60;
		}

		return getTwoLength(hours) + ":" + getTwoLength(minutes) + ":"+ getTwoLength(seconds);
	}

	private static String getTwoLength(final int data) {
		// Pads 0 to 9 with one leading zero; 10 and above are returned unchanged.
		return data < 10 ? "0" + data : "" + data;
	}
}
