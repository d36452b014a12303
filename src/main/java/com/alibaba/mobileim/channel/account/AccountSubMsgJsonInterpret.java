/*
 * Checks a response envelope with code, msg and data fields. Code 200 passes data on to the
 * wrapped callback as a string, and any other code passes that code and msg to onError. Unparsable
 * or missing input becomes error 11. onError forwards every code except 13, which is dropped.
 */
package com.alibaba.mobileim.channel.account;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSubMsgJsonInterpret implements IWxCallback {
	private IWxCallback callback;
	private static final String TAG = AccountSubMsgJsonInterpret.class.getSimpleName();
	public AccountSubMsgJsonInterpret(IWxCallback callback){
		this.callback = callback;
	}
    
	@Override
	public void onSuccess(Object... object) {
		if (object != null && object.length == 1) {
			String strJson = (String) object[0];
			if (strJson != null) {
				WxLog.d(TAG, "AccountSubMsgJsonInterpret:" + strJson);
				try {
					JSONObject dataJson = new JSONObject(strJson);
					int errorCode = dataJson.getInt("code");
					if(errorCode==200){
						Object data = dataJson.get("data");
						//此处未做解析，直接原样返回给上层
						if(callback!=null){
							callback.onSuccess(data.toString());
						}
						return;
					}else{
						String msg = dataJson.getString("msg");
						onError(errorCode, msg);
					}
					return;
				} catch (JSONException e) {
					onError(11, e.toString());
					return;
				}
			}
		}
		onError(11, "");
	}

	@Override
	public void onError(int errorCode, String errorInfo) {
		// A response whose code is 13 therefore ends with no callback at all.
		if(errorCode != 13){
			if(callback!=null)
			callback.onError(errorCode, errorInfo);
		}
	}

	@Override
	public void onProgress(int progress) {
		
	}

}
