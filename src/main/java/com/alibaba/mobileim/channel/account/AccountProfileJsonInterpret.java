/*
 * Turns a raw profile response into a parsed profile. onSuccess takes a single JSON string and
 * hands it to AccountProfilePacker together with the EgoAccount, which the packer also updates
 * with two push settings. It then forwards the resulting ProfileAccount to the wrapped callback. A
 * missing or extra argument, a null string or a non-zero unpack result all end in onError(11, ""),
 * which reaches the wrapped callback only when one was given.
 */
package com.alibaba.mobileim.channel.account;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;

public class AccountProfileJsonInterpret implements IWxCallback {
	private static final String TAG = AccountProfileJsonInterpret.class.getSimpleName();
	private IWxCallback mPresenterResult;
	private EgoAccount mEgoAccount;
	public AccountProfileJsonInterpret(IWxCallback callback,EgoAccount account){
		mPresenterResult = callback;
		mEgoAccount = account;
	}
	
	@Override
	public void onSuccess(Object... object) {
		if (object != null && object.length == 1) {
			String strJson = (String) object[0];
			if (strJson != null) {
				WxLog.d(TAG, "AccountProfileJsonInterpret:" + strJson);
				AccountProfilePacker packer = new AccountProfilePacker(mEgoAccount);
				int errorCode = packer.unpackData(strJson);
				if (errorCode == 0) {
					if (mPresenterResult != null) {
						mPresenterResult.onSuccess(packer.getAccount());
					}
					return;
				}
			}
		}
		onError(11, "");
	}

	@Override
	public void onError(int errorCode, String errorInfo) {
		if(mPresenterResult!=null){
			mPresenterResult.onError(errorCode, errorInfo);
		}
	}

	@Override
	public void onProgress(int progress) {

	}
}
