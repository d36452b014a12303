/*
 * Uses the same shield check as ShareQQ and opens QQ alone when it is set; otherwise the whole
 * model goes to ShareHelper.shareToQQorQQZone with false as the third argument.
 */
package com.alibaba.wireless.share.platform;

import android.content.Context;

import com.alibaba.wireless.share.ShareConfig;
import com.alibaba.wireless.share.ShareHelper;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ShareModel;

public class ShareQQZone implements IShare {

	@Override
	public void share(Context context, ShareModel shareModel, ShareCallBack shareCallBack) {
        if (shareModel == null) {
            return;
        }

        if(ShareConfig.isIsQQshield()){
            ShareHelper.openQQ(context);
            return;
        }

        ShareHelper.shareToQQorQQZone(context, shareModel, false);
	}

}
