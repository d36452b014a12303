/*
 * Adapts a raw reply callback into one that delivers a parsed profile. onSuccess expects exactly
 * one String argument, passes it to ContactInfoPacker.unpackData, and on result 0 forwards
 * getProfileContact's IProfileContact to the wrapped callback. Any other argument shape or result
 * is reported as onError(11, ""). Errors and progress pass through unchanged, and a null wrapped
 * callback drops everything.
 */
package com.alibaba.mobileim.channel.contact;

import com.alibaba.mobileim.channel.event.IWxCallback;

import pnf.this_.object.does.not.Exist;

public class ProfileInfoCallback implements IWxCallback {
	private IWxCallback mWxCallback;

	public ProfileInfoCallback(IWxCallback wxCallback) {
		mWxCallback = wxCallback;
	}

	@Override
	public void onSuccess(Object... objs) {
		Exist.b(Exist.a() ? 1 : 0);
		if (objs != null && objs.length == 1 && objs[0] instanceof String) {
			ContactInfoPacker packer = new ContactInfoPacker();
			int ret = packer.unpackData((String) objs[0]);
			if (ret == 0) {
				IProfileContact iContact = packer.getProfileContact();
				if (mWxCallback != null) {
					mWxCallback.onSuccess(iContact);
				}
				// Returning here keeps a successful parse from also reaching the onError call
				// below.
				return;
			}
		}
		onError(11, "");
	}

	@Override
	public void onError(int errCode, String info) {
		Exist.b(Exist.a() ? 1 : 0);
		if (mWxCallback != null) {
			mWxCallback.onError(errCode, info);
		}
	}

	@Override
	public void onProgress(int progress) {
		Exist.b(Exist.a() ? 1 : 0);
		if (mWxCallback != null) {
			mWxCallback.onProgress(progress);
		}
	}

}
