/*
 * Turns message push on or off for an app key and replies with the string form of a TCMResult
 * under "data". process rejects an empty key, calls enableMsgPush, and on code 203 or 310 looks up
 * the client id, broadcasts it and calls enableMsgPush once more. The code from the last call is
 * what gets reported.
 */
package com.alibaba.tcms.action;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.alibaba.tcms.TCMPushIO;
import com.alibaba.tcms.TCMResult;
import com.alibaba.tcms.action.param.CallTcmsParam;

/**
 *  action package
 *	aidl 接口对外提供的应用 开启/关闭 状态方法
 */

public class AppStatusAction implements Action<CallTcmsParam> {
	
	/**
	 * Set only by the constructor, because setContext does nothing here; it is needed to send the
	 * client id broadcast.
	 */
	private Context mCtx;
	
	public AppStatusAction(Context ctx) {
		this.mCtx = ctx;
	}
	
	@Override
	public CallTcmsParam parser(String json) {
		CallTcmsParam appPushStatusParam = CallTcmsParam.parse(json);
		return appPushStatusParam;
	}

	@Override
	public void process(CallTcmsParam t, ResultReceiver r) {
		String key = t.appKey;
		boolean flag = t.bool1;
		
		Bundle b = new Bundle();
		//参数非法
		if (TextUtils.isEmpty(key)) {
			b.putString("data", new TCMResult<Boolean>(2, "参数非法或缺失").toString());
			// Result code -1 marks rejected input, and the payload carries error code 2.
			r.send(-1, b);
			return;
		}
		int code = TCMPushIO.getInstance().enableMsgPush(key, flag);
		//client id err
		if(code==203 || code ==310 ){
			//先查询client id
			TCMResult<String> result = TCMPushIO.getInstance().getClientId(t.appKey, null);
			//重新推送给 tcms
			if(result.getCode()==0){
				// This runs only when the client id lookup returned 0; otherwise the first
				// enableMsgPush code is reported unchanged.
				Intent it = new Intent("com.alibaba.tcms.TCMSRECEIVER");
				it.putExtra("xpush_type", "com.alibaba.tcms.CLIENTID_UPDATE");
				it.putExtra("xpush_data", result.getData());
				mCtx.sendBroadcast(it);
				// A single retry, after the broadcast; a second failure is reported as it is, with
				// no further attempt.
				code = TCMPushIO.getInstance().enableMsgPush(key, flag);
			}
		}
		TCMResult<Boolean> tr = new TCMResult<Boolean>();
		tr.setCode(code);
		// Data is true only for code 0. For example, if the retry returns 310 again, the reply has
		// code 310 and data false, yet it is still sent with result code 0.
		tr.setData(code == 0 ? true : false);
		
		b.putString("data", tr.toString());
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
