/*
 * Wraps another IWxCallback: a single string result is parsed by a new ContactProfilePacker. When
 * unpackData returns 0, the resulting IProfileContact is handed to the wrapped callback. Any other
 * result, including a non-zero parse status, ends in onError(11, ""). Errors and progress pass
 * through unchanged.
 */
package com.alibaba.mobileim.channel.contact;

import com.alibaba.mobileim.channel.event.IWxCallback;

/**
 * 获取用户档案信息回调
 *
 */
public class UserProfileCallback implements IWxCallback {
    private IWxCallback mWxCallback;

    public UserProfileCallback(IWxCallback callback){
        mWxCallback = callback;
    }

    @Override
    public void onSuccess(Object... result) {
        if(result != null && result.length == 1 && result[0] instanceof String){
            String retStr = (String) result[0];
            ContactProfilePacker contactProfilePacker = new ContactProfilePacker();
            int ret = contactProfilePacker.unpackData(retStr);
            if(ret == 0){
                IProfileContact contacts = contactProfilePacker.getProfileContact();
                // When the wrapped callback is null, a successful parse is simply dropped.
                if(mWxCallback != null) {
                    mWxCallback.onSuccess(contacts);
                }
                return;
            }
        }
        onError(11, "");
    }

    @Override
    public void onError(int errCode, String errMsg) {
        if(mWxCallback != null)
            mWxCallback.onError(errCode, errMsg);
    }

    @Override
    public void onProgress(int progress) {
        if(mWxCallback != null)
            mWxCallback.onProgress(progress);
    }

}
