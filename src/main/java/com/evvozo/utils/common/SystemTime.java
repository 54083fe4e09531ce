/*
 * Formats the current time as text: a full date-time string in the device time zone, and the
 * weekday name in UTC+8.
 */
package com.evvozo.utils.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class SystemTime{
	/**
	 * 得到系统时间
	 * @return
	 */
	public static String getSystemDateATime(){
		// Uppercase HH gives 24-hour hours.
		SimpleDateFormat dateFormat24=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
 		String timeString=dateFormat24.format(Calendar.getInstance().getTime());
		return timeString;
	}
	
	/**
	 * 获取星期
	 * */
		public static String StringData() {
			Calendar c = Calendar.getInstance();
			// Setting the zone after getInstance recomputes the fields, so the weekday is the one
			// in UTC+8 whatever the device zone is.
			c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which the chain below maps to
			// the Chinese weekday names.
			String mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
			if ("1".equals(mWay)) {
				mWay = "周日";
			} else if ("2".equals(mWay)) {
				mWay = "周一";
			} else if ("3".equals(mWay)) {
				mWay = "周二";
			} else if ("4".equals(mWay)) {
				mWay = "周三";
			} else if ("5".equals(mWay)) {
				mWay = "周四";
			} else if ("6".equals(mWay)) {
				mWay = "周五";
			} else if ("7".equals(mWay)) {
				mWay = "周六";
			}
			return mWay;
		}

}
