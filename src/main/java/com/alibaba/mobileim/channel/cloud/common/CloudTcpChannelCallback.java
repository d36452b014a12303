/*
 * Unwraps a TCP common-command reply for the wrapped callback. A single ImRspCommoncmd with
 * non-empty response text is passed on as that text. A missing, multi-element or wrongly typed
 * result, or an empty response, becomes an error with code 0 and a short message. Errors and
 * progress are forwarded unchanged.
 */
package com.alibaba.mobileim.channel.cloud.common;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspCommoncmd;
import com.alibaba.mobileim.channel.util.WxLog;

import pnf.this_.object.does.not.Exist;

public class CloudTcpChannelCallback implements IWxCallback {
	
	private static String TAG = CloudTcpChannelCallback.class.getSimpleName();
	private IWxCallback mCallback;

	public CloudTcpChannelCallback(IWxCallback callback){
		this.mCallback = callback;
	}
	@Override
	public void onSuccess(Object... result) {
		Exist.b(Exist.a() ? 1 : 0);
		if (result == null || result.length != 1) {
			WxLog.e(TAG, "result is err");
			if (mCallback != null) {
				mCallback.onError(0, "result error");
			}
			return;
		}
		if (result[0] instanceof ImRspCommoncmd) {
			ImRspCommoncmd rsp = (ImRspCommoncmd) result[0];
			if (TextUtils.isEmpty(rsp.getRsp())) {
				WxLog.e(TAG, "rsp getRsp is empty");
				if (mCallback != null) {
					mCallback.onError(0, "rsp getRsp is empty");
				}
				return;
			}
			// A non-zero return code does not stop delivery; it is only logged, and the text still
			// goes out as success.
			if (rsp.getRetcode() != 0) {
				WxLog.e(TAG, "rsp retcode is " + rsp.getRetcode());
			}
			if (mCallback != null) {
				mCallback.onSuccess(rsp.getRsp());
			}
		}else{
			WxLog.e(TAG, "result type is err");
			if (mCallback != null) {
				mCallback.onError(0, "result type is err");
			}
		}
		
	}

	@Override
	public void onError(int errCode, String description) {
		Exist.b(Exist.a() ? 1 : 0);
		if(mCallback != null){
			mCallback.onError(errCode, description);
		}
	}

	@Override
	public void onProgress(int progress) {
		Exist.b(Exist.a() ? 1 : 0);
		if(mCallback != null){
			mCallback.onProgress(progress);
		}
	}

}
