/*
 * Acts only for an Activity context. In token mode, or when ShareConfig's WX shield flag is set,
 * it calls ShareHelper.share with 16 when the image should carry the token and 8 otherwise;
 * ShareFactory maps these same numbers to ShareQr and ShareToken. In any other case it calls
 * shareToWechatOrTimeLine with true and no callback.
 */
package com.alibaba.wireless.share.platform;

import android.app.Activity;
import android.content.Context;

import com.alibaba.wireless.share.ShareConfig;
import com.alibaba.wireless.share.ShareHelper;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ShareModel;

public class ShareWeChat implements IShare {

	@Override
	public void share(Context context, ShareModel shareModel, ShareCallBack shareCallBack) {
        if (shareModel == null) {
            return;
        }
        if (context instanceof Activity){
        
        	if (shareModel.isUseToken() || ShareConfig.isIsWXshield()){
                if (shareModel.isImgWithToken()) {
                    ShareHelper.share((Activity)context, shareModel, 16);
                } else {
                    ShareHelper.share((Activity)context, shareModel, 8);
                }
                return;
            }

            ShareHelper.shareToWechatOrTimeLine((Activity)context, shareModel, true, null);
        }
	}


}
