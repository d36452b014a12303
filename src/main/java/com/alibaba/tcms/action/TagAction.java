/*
 * Sets a tag (str1) for an app key and replies with a TCMResult string. An empty key or tag gives
 * result code -1. Otherwise setTag is called, and on 203 or 310 the client id is fetched,
 * broadcast, and setTag is retried once.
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
 *   aidl 接口 设置标签
 */

public class TagAction implements Action<CallTcmsParam> {
	/**
	 * Taken from the constructor only, since setContext is empty; it is used to broadcast the
	 * client id.
	 */
	private Context mCtx;
	
	public TagAction(Context ctx) {
		this.mCtx = ctx;
	}
	
	@Override
	public CallTcmsParam parser(String json) {
		CallTcmsParam tagParam = CallTcmsParam.parse(json);
		return tagParam;
	}
	
	@Override
	public void process(CallTcmsParam t, ResultReceiver r) {
		String key = t.appKey;
		String tag = t.str1;
		
		Bundle b = new Bundle();
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(tag)) {
			b.putString("data", new TCMResult<Boolean>(2, "参数非法或缺失").toString());
			// The early return keeps invalid input from reaching setTag.
			r.send(-1, b);
			return;
		}
		int code = TCMPushIO.getInstance().setTag(key, tag);
		//client id err
		if(code==203 || code ==310 ){
			//先查询client id
			TCMResult<String> result = TCMPushIO.getInstance().getClientId(t.appKey, null);
			//重新推送给 tcms
			if(result.getCode()==0){
				// Built only when the lookup code is 0; on any other lookup code the first setTag
				// code is kept.
				Intent it = new Intent("com.alibaba.tcms.TCMSRECEIVER");
				it.putExtra("xpush_type", "com.alibaba.tcms.CLIENTID_UPDATE");
				it.putExtra("xpush_data", result.getData());
				mCtx.sendBroadcast(it);
				// The retry reuses the same key and tag, and its code replaces the first.
				code = TCMPushIO.getInstance().setTag(key, tag);
			}
		}
		
		TCMResult<Boolean> tr = new TCMResult<Boolean>();
		tr.setCode(code);
		// Data is true only for code 0; for example, code 203 gives data false with result code 0.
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
