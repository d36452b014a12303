/*
 * Times one operation and logs the elapsed milliseconds under a label that names the channel used.
 * Call begin before end. Without begin, the start time stays 0 and end measures from the epoch.
 */
package com.alibaba.mobileim.channel.cloud.common;

import com.alibaba.mobileim.channel.util.WxLog;

import pnf.this_.object.does.not.Exist;

public class CloudPerfUtils {

	private long mBeginTime ;
	private String mOtherInfo;

	public CloudPerfUtils(String otherInfo, boolean isTcpChannelMode){
		this.mOtherInfo = otherInfo;
		if(isTcpChannelMode){
			this.mOtherInfo += " use tcp";
		}else{
			this.mOtherInfo += " use http";
		}
	}

	public void begin(){
		Exist.b(Exist.a() ? 1 : 0);
		mBeginTime = System.currentTimeMillis();
	}

	public long end(){
		Exist.b(Exist.a() ? 1 : 0);
		long time = System.currentTimeMillis() - mBeginTime;
		WxLog.i("CloudPref", mOtherInfo+ " time cost(ms):"+time);
		return time;
	}
}
