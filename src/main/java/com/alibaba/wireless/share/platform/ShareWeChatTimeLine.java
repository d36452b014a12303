/*
 * Timeline counterpart of ShareWeChat that acts only for an Activity context. In token or WX
 * shield mode, models with an image-with-token go to code 16 and models with no picture at all go
 * to code 8. Other models post their pictures to the com.tencent.mm timeline activity, with the
 * token as text. Outside that mode it calls shareToWechatOrTimeLine with false and the caller's
 * callback.
 */
package com.alibaba.wireless.share.platform;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.share.ShareConfig;
import com.alibaba.wireless.share.ShareHelper;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.util.CollectionUtil;

public class ShareWeChatTimeLine implements IShare {

	@Override
	public void share(Context context, ShareModel shareModel, ShareCallBack shareCallBack) {
        if (shareModel == null) {
            return;
        }

        if (context instanceof Activity){

            //神盾模式
            if (shareModel.isUseToken() || ShareConfig.isIsWXshield()) {

                if (shareModel.isImgWithToken()) {
                    ShareHelper.share((Activity) context, shareModel, 16);
                    return;
                }

                // Both the picture list and the single picture URL must be empty for the text-only
                // path; if either one is present, the pictures are sent.
                if (CollectionUtil.isEmpty(shareModel.getSharePicUrls()) && TextUtils.isEmpty(shareModel.getSharePicUrl())) {
                    ShareHelper.share((Activity) context, shareModel, 8);
                    return;
                }
                //微信朋友圈分享图片时，文字使用token
                shareModel.setShareContent(shareModel.getTokenContent());
                ShareHelper.shareMultiPics(context, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI", shareModel, shareCallBack);
                return;
            }

            ShareHelper.shareToWechatOrTimeLine(context, shareModel, false, shareCallBack);
        }
		
	}

}
