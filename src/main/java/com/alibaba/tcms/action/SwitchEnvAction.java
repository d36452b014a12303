/*
 * In a debug build, given a non-null value, unregisters the default client id and then ends the
 * process. The value itself only has to be present. No reply is sent.
 */
package com.alibaba.tcms.action;

import android.content.Context;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.alibaba.tcms.TCMPushIO;
import com.alibaba.wxlib.util.SysUtil;

/**
 *  	服务重启
 */

public class SwitchEnvAction implements Action<Integer> {
	/**
	 * Set through setContext, which must run before process, since unRegDefaultClientId uses it.
	 */
	private Context context;

	@Override
	public Integer parser(String json) {
		return TextUtils.isEmpty(json) ? null : Integer.parseInt(json);
	}

	@Override
	public void process(Integer t, ResultReceiver r) {
		//测试环境--重启
		if(SysUtil.isDebug() && t != null){
			//先反注册默认 client id
			TCMPushIO.getInstance().unRegDefaultClientId(context);
			try {
				// A short pause between unregistering and exiting; an interruption just skips the
				// rest of the wait.
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			// This ends the whole process, so nothing after it runs.
			System.exit(0);
		}
	}
	
	@Override
	public void setContext(Context context) {
		this.context = context;
	}
	@Override
	public boolean checkLogin() {
		return false;
	}


}
