/*
 * Wraps another IWxCallback and turns a raw string result into a contact map. A new
 * ContactListPacker parses the string, and only a zero unpackData status passes its contacts to
 * the wrapped callback. Every other outcome becomes onError(11, ""). Errors and progress are
 * forwarded unchanged, and a null wrapped callback makes each of them a no-op.
 */
package com.alibaba.mobileim.channel.contact;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.Map;

/**
 * 获取档案列表回调
 *
 */
public class ProfileListCallback implements IWxCallback {
    private IWxCallback mWxCallback;

    public ProfileListCallback(IWxCallback cb){
        mWxCallback = cb;
    }

    @Override
    public void onSuccess(Object... result) {
        if(result != null && result.length == 1 && result[0] instanceof String){
            String retStr = (String) result[0];
            ContactListPacker contactListPacker = new ContactListPacker();
            int ret = contactListPacker.unpackData(retStr);
            if(ret == 0){
                Map<String, IProfileContact> contacts = contactListPacker.getContacts();
                if(mWxCallback != null) {
                    mWxCallback.onSuccess(contacts);
                }
                return ;
            }
        }
        // This is reached for a null, empty, multi-element or non-string result, as well as for a
        // non-zero unpack status.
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
