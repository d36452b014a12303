/*
 * Replies with the private channel number from SysUtil, wrapped in a TCMResult with code 0. The
 * parsed input is not used.
 */
package com.alibaba.tcms.action;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.alibaba.tcms.TCMResult;
import com.alibaba.wxlib.util.SysUtil;

/**
 *  获取当前的渠道号
 */

public class GetChannelNoAction implements Action<String> {

	@Override
	public String parser(String json) {
		return json;
	}

	@Override
	public void process(String t, ResultReceiver r) {
		// No check is made here; whatever SysUtil returns, null included, becomes the data.
		String channel = SysUtil.getPrivateChannelNo();
		
		TCMResult<String> result = new TCMResult<String>();
		result.setCode(0);
		result.setData(channel);
		
		Bundle b = new Bundle();
		b.putString("data", result.toString());
		r.send(0, b);
	}

	@Override
	public void setContext(Context context) {
		
	}

	@Override
	public boolean checkLogin() {
		return false;
	}

}
