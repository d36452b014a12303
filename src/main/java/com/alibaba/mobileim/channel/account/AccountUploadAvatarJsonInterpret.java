/*
 * Extracts the uploaded avatar's address from a response of the form {"data": {"url": ...}} and
 * passes only that string to the wrapped callback. Anything other than a single argument gives
 * error 11. A parse failure or a missing key gives 254 with empty info, and an empty url gives 254
 * "url empty".
 */
package com.alibaba.mobileim.channel.account;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountUploadAvatarJsonInterpret implements IWxCallback {
	private IWxCallback mPresenterResult;
	public AccountUploadAvatarJsonInterpret(IWxCallback presenterResult) {
		mPresenterResult = presenterResult;
	}
	private void success(String url) {
		if (mPresenterResult != null) {
			mPresenterResult.onSuccess(url);
		}
	}
	@Override
	public void onSuccess(Object... object) {
		if (object != null && object.length == 1) {
			try {
				String result = (String) object[0];
				JSONObject json = new JSONObject(result);
				JSONObject jsondata = json.getJSONObject("data");
				String url = jsondata.getString("url");
				if(!TextUtils.isEmpty(url)) {
					success(url);
				} else {
					onError(254, "url empty");
				}
			} catch (JSONException e) {
				onError(254, "");
			}
		} else {
			onError(11, "");
		}
	}

	@Override
	public void onError(int errorCode, String errorInfo) {
		if (mPresenterResult != null) {
			mPresenterResult.onError(errorCode, errorInfo);
		}
	}

	@Override
	public void onProgress(int progress) {

	}
}
