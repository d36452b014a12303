/*
 * Shares the token text to QQ by naming an explicit package and activity, or, when ShareConfig's
 * QQ shield flag is on, only opens QQ without passing any content.
 */
package com.alibaba.wireless.share.platform;

import android.content.Context;

import com.alibaba.wireless.share.ShareConfig;
import com.alibaba.wireless.share.ShareHelper;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ShareModel;

public class ShareQQ implements IShare {

	@Override
	public void share(Context context, ShareModel shareModel, ShareCallBack shareCallBack) {
        if (shareModel == null) {
            return;
        }

        if(ShareConfig.isIsQQshield()){
            ShareHelper.openQQ(context);
            return;
        }
        ShareHelper.shareToText(context, "com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity", shareModel.getTokenContent());
	}

}
