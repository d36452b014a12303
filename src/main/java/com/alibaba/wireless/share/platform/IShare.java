/*
 * Contract each share target implements; ShareFactory returns it so callers dispatch through one
 * method.
 */
package com.alibaba.wireless.share.platform;

import android.content.Context;

import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ShareModel;

public interface IShare {

    public void share(Context context, ShareModel shareModel, ShareCallBack shareCallBack);

}
