/*
 * Builds one log record. The constructor stores the event fields with the shared device and app
 * info. toString joins them into one pipe-delimited line and renders the Properties as
 * comma-separated key:value pairs. LogTrack builds one of these per event on its writer thread and
 * writes the resulting string to the log file.
 */
package com.alibaba.tcms.track;

import android.text.TextUtils;

import com.alibaba.tcms.TCMPushIO;

import java.util.Properties;
import java.util.Set;

/**
 * 日志参数类
 *
 */
public class LogParameter {
	private static final String LOG_SPLIT = "|";
	/** 参数版本 */
	private static final int LOG_VERSION = 1;

	private String appkey;
	
	private SdkBaseInfo sdkBaseInfo;

	private String eventId;
	/** 页面名称 */
	private String page;

	private String arg1;
	private String arg2;
	private String arg3;
	private String crashString;
	
	private Properties args = new Properties();

	/**
	 * 构造方法
	 * @param sdkBaseInfo
	 * @param eventId
	 * @param page
	 * @param arg1
	 * @param arg2
	 * @param arg3
	 * @param args
	 * @param crashString 如果不是crash ，此参数为null
	 */
	public LogParameter(final SdkBaseInfo sdkBaseInfo, final String eventId, final String page,final String arg1, final String arg2, final String arg3,
			final Properties args, String crashString, String appkey) {
		super();
		this.sdkBaseInfo = sdkBaseInfo;
		this.eventId = eventId;
		this.page = page;
		this.arg1 = arg1;
		this.arg2 = arg2;
		this.arg3 = arg3;
		this.args = args;
		this.appkey = appkey;
		this.crashString = crashString;
	}

	/**
	 * @return 得到日志字符串
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(LOG_SPLIT);
		
		// Twenty fields in fixed order. The ninth is the given appkey, or the SdkBaseInfo appKey
		// when that is empty; the tenth is always the SdkBaseInfo appKey. sdkBaseInfo must be
		// non-null here.
		String params[] = new String[] { LOG_VERSION + "", 
				"14544871", 
				TCMPushIO.getInstance().getServiceTime() / 1000L + "",
				sdkBaseInfo.deviceId, 
				sdkBaseInfo.ip, 
				sdkBaseInfo.carrier, //运营商
				sdkBaseInfo.access, //网络类型
				sdkBaseInfo.accessSubtype, //标准网络类型
				TextUtils.isEmpty(appkey) ? sdkBaseInfo.appKey : appkey, // 推送内应用的appkey
				sdkBaseInfo.appKey, 
				sdkBaseInfo.appName, 
				sdkBaseInfo.appVersion, 
				sdkBaseInfo.ttid, 
				eventId, 
				page, 
				arg1, 
				arg2,
				arg3,
				getArgsStr(),
				crashString};

		for (String str : params) {
			// Null or empty fields leave nothing between separators, so positions never shift: the
			// line starts with | and has 21 separators, e.g. a record without a crash ends
			// "...tid:5,pid:9||".
			if (!TextUtils.isEmpty(str)) {
				sb.append(str);
			}
			sb.append(LOG_SPLIT);
		}

		return sb.toString();
	}

	private String getArgsStr() {
		StringBuilder sb = new StringBuilder();

		if (args != null) {
			if (!args.isEmpty()) {
				Set<Object> keys = args.keySet();
				int index = 0;
				int size = keys.size();
				for (Object k : keys) {
					// Keys must be Strings, otherwise this cast throws ClassCastException.
					String key = (String) k;
					String value = args.getProperty(key);
					sb.append(key).append(":").append(value);
					// Comma only between pairs: {tid=5, pid=9} gives "tid:5,pid:9", in the
					// Hashtable's iteration order rather than insertion order.
					if (++index < size)
						sb.append(",");
				}
			}
		}

		return sb.toString();
	}

}
