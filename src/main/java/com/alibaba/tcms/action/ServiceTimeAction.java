/*
 * Replies with the service time from TCMPushIO as a TCMResult with code 0. The request string is
 * ignored.
 */
package com.alibaba.tcms.action;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.alibaba.tcms.TCMPushIO;
import com.alibaba.tcms.TCMResult;

/**
 * 	获取当前的服务器时间
 */

public class ServiceTimeAction implements Action<String> {

	@Override
	public String parser(String json) {
		return json;
	}

	@Override
	public void process(String t, ResultReceiver r) {
		// The value is used as is; there is no error path, so the reply code is 0 whatever the
		// time value is.
		long serviceTime = TCMPushIO.getInstance().getServiceTime();
		
		TCMResult<Long> result = new TCMResult<Long>();
		result.setCode(0);
		result.setData(serviceTime);
		
		Bundle b = new Bundle();
		b.putString("data", result.toString());
		r.send(0, b);
	}
	
	@Override
	public void setContext(Context context) {
		
	}
	@Override
	public boolean checkLogin() {
		return true;
	}

	
}
