/*
 * Binds an alias (str1) to an app key and replies with a TCMResult string under "data". Input with
 * an empty app key or alias is rejected with result code -1. Otherwise bindAlias is called; on 203
 * or 310 the client id is fetched, broadcast, and bindAlias is retried once.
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
 *  aidl 接口对外提供的 bind alias 方法
 */

public class BindAliasAction implements Action<CallTcmsParam> {
	/**
	 * Given only through the constructor; setContext is empty, so a null here would fail at
	 * sendBroadcast.
	 */
	private Context mCtx;
	
	public BindAliasAction(Context ctx) {
		this.mCtx = ctx;
	}
	@Override
	public void process(CallTcmsParam t, ResultReceiver r) {
		Bundle b = new Bundle();
		// Both fields must be non-empty; TextUtils.isEmpty treats null and "" alike.
		if (TextUtils.isEmpty(t.appKey) || TextUtils.isEmpty(t.str1)) {
			b.putString("data", new TCMResult<Boolean>(2, "参数非法或缺失").toString());
			r.send(-1, b);
		} else {
			int code = TCMPushIO.getInstance().bindAlias(t.appKey, t.str1);
			//client id err
			if(code==203 || code ==310 ){
				//先查询client id
				TCMResult<String> result = TCMPushIO.getInstance().getClientId(t.appKey, null);
				//重新推送给 tcms
				if(result.getCode()==0){
					Intent it = new Intent("com.alibaba.tcms.TCMSRECEIVER");
					it.putExtra("xpush_type", "com.alibaba.tcms.CLIENTID_UPDATE");
					it.putExtra("xpush_data", result.getData());
					mCtx.sendBroadcast(it);
					// Runs only after a successful lookup and broadcast; its code replaces the
					// first one.
					code = TCMPushIO.getInstance().bindAlias(t.appKey, t.str1);
				}
			}
			
			TCMResult<Boolean> tr = new TCMResult<Boolean>();
			tr.setCode(code);
			tr.setData(code == 0 ? true : false);
			b.putString("data", tr.toString());
			// Result code 0 means the call was made, not that it succeeded; success is data true,
			// which is set only when the code is 0.
			r.send(0, b);
		}
	}
	@Override
	public CallTcmsParam parser(String json) {
		return CallTcmsParam.parse(json);
	}
	@Override
	public void setContext(Context context) {
		
	}
	@Override
	public boolean checkLogin() {
		return true;
	}
}
