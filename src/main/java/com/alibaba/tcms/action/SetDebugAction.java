/*
 * Sets the debug level from a numeric string and sends no reply.
 */
package com.alibaba.tcms.action;

import android.content.Context;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.alibaba.tcms.TCMPushIO;

/**
 *   设置debug模式
 */

public class SetDebugAction implements Action<Integer> {

	@Override
	public Integer parser(String json) {
		// Empty input yields null; non-numeric text makes parseInt throw a NumberFormatException.
		return TextUtils.isEmpty(json) ? null : Integer.parseInt(json);
	}

	@Override
	public void process(Integer t, ResultReceiver r) {
		// Nothing is sent through r.
		TCMPushIO.setDebug(t);
	}

	@Override
	public void setContext(Context context) {
		
	}
	@Override
	public boolean checkLogin() {
		return false;
	}

	
}
