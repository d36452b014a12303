/*
 * Overwrites the model's content with the title, a space and the URL, which changes the caller's
 * model. It then passes the model to ShareHelper.shareMultiPics for the com.sina.weibo composer
 * activity, with no callback.
 */
package com.alibaba.wireless.share.platform;

import android.content.Context;

import com.alibaba.wireless.share.ShareHelper;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ShareModel;

public class ShareSina implements IShare {

	@Override
	public void share(Context context, ShareModel shareModel, ShareCallBack shareCallBack) {
        if (shareModel == null) {
            return;
        }
        shareModel.setShareContent(shareModel.getShareTitle() + " " + shareModel.getShareUrl());
        ShareHelper.shareMultiPics(context, "com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity", shareModel, null);
	}

}
