/*
 * Formats exceptions as text and compares dot-separated numeric version strings. isVersionInter
 * gets the running version from getVersionName, which logs failures and falls back to a fixed
 * version, and checks it against optional bounds using compareString.
 */
package com.alibaba.wireless.spacex;

import android.text.TextUtils;

import com.alibaba.wireless.spacex.monitor.SpaceXMonitor;
import com.alibaba.wireless.util.AppUtil;

public class SpacexUtils {
	/**
	 * Returns null when er is null. Otherwise it writes str, the exception class and its message
	 * on one line, then one "\tat  " line per stack frame, each ending in CRLF; the cause chain is
	 * not followed.
	 */
	public static String getExceptionMsg(String str, Throwable er) {
		if (er != null) {

			StringBuilder str_temp = new StringBuilder();
			String msg_temp;
			StackTraceElement[] temp;
			String ex_name;
			ex_name = er.getClass().getName();

			msg_temp = er.getMessage();
			str_temp.append("\t");
			str_temp.append(str+"\t");

			str_temp.append(ex_name);
			str_temp.append("  ");
			str_temp.append(msg_temp);
			str_temp.append("\r\n");

			temp = er.getStackTrace();
			if (temp != null) {
				for (int i = 0; i < temp.length; i++) {
					str_temp.append("\tat  ");
					str_temp.append(temp[i]);
					str_temp.append("\r\n");
				}
				return str_temp.toString();
			}
		}
		return null;
	}
	
	public static String getVersionName() {
    	String versionName;
        try {
            // Any failure here is logged and replaced by the fixed fallback version.
            versionName = AppUtil.getApplication().getPackageManager().getPackageInfo(AppUtil.getApplication().getPackageName(), 0).versionName;
        } catch (Exception e) {
            versionName = "5.0.0.0";
            SpaceXMonitor.e("spacex.VersionUtil", getExceptionMsg("", e));
        }
        return versionName;
    }
	
	/**
	 * Bounds are inclusive and each may be empty: both empty matches every version. Example:
	 * current 5.2.0 with start 5.1 and no end gives compareString 1 >= 0, so true.
	 */
	public static boolean isVersionInter(String start, String end) {
		String version_current = getVersionName();
		SpaceXMonitor.d("spacex.isVersionInter", "isVersionInter -> current version : " + version_current + " , min version : " + start + " , max version : " + end);
		if ((TextUtils.isEmpty(start) && TextUtils.isEmpty(end))
				|| (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end) && compareString(version_current, start) >= 0
						&& compareString(version_current, end) <= 0)
				|| (!TextUtils.isEmpty(start) && TextUtils.isEmpty(end) && compareString(version_current, start) >= 0)) {
			return true;
		} else if (TextUtils.isEmpty(start) && !TextUtils.isEmpty(end) && compareString(version_current, end) <= 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Compares numeric segments left to right and returns the difference of the first unequal
	 * pair, so only the sign matters. A non-numeric segment makes Long.parseLong throw
	 * NumberFormatException.
	 */
	public static long compareString(String str1, String str2){
		if(TextUtils.isEmpty(str1)&&TextUtils.isEmpty(str2)){
			return 0;
		}else if(TextUtils.isEmpty(str1)){
			return -1;
		}else if(TextUtils.isEmpty(str2)){
			return 1;
		}else{
			long code = 0;
			if(str1.split("\\.").length<=str2.split("\\.").length){
				for(int i=0; i<str1.split("\\.").length; i++){
					if(Long.parseLong(str1.split("\\.")[i])!=Long.parseLong(str2.split("\\.")[i])){
						return (Long.parseLong(str1.split("\\.")[i])-Long.parseLong(str2.split("\\.")[i]));
					}
				}
				// Extra segments of str2 matter only when they are not "0": 5.1 against 5.1.0
				// gives 0, and 5.1 against 5.1.2 gives -1.
				for(int j=str1.split("\\.").length; j<str2.split("\\.").length; j++){
					if("0".equals(str2.split("\\.")[j])){
						continue;
					}else{
						return -1;
					}
				}
				return code;
			}else{
				// Swapping the arguments keeps str1 the shorter one; the result is negated to
				// restore its direction.
				return -(compareString(str2,str1));
			}
		}
	}
	
}
