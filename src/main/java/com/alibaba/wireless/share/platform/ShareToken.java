/*
 * Shows ShareHelper's copy dialog for the token text and, unlike most targets here, forwards the
 * caller's callback to it.
 */
package com.alibaba.wireless.share.platform;

import android.content.Context;

import com.alibaba.wireless.share.ShareHelper;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ShareModel;

public class ShareToken implements IShare {

	@Override
	public void share(Context context, ShareModel shareModel, ShareCallBack shareCallBack) {
        if (shareModel == null) {
            return;
        }

        ShareHelper.showCopyDialog(context, shareModel.getTokenContent(), shareCallBack);
	}

}
