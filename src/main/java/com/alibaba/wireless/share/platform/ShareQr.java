/*
 * Copies the token text to the clipboard, then routes the QR share. When the QR display info has
 * an H5 URL, an in-app activity receives the whole model. Otherwise typeQr "web" navigates to the
 * model's web URL, share type 1 calls ShareHelper.openWeixin, and share type 2 shares the picture
 * with QR and token.
 */
package com.alibaba.wireless.share.platform;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.share.ShareHelper;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.model.ShareQRDisplayInfo;
import com.alibaba.wireless.share.util.ClipboardUtil;

public class ShareQr implements IShare {

    public static final String QR_IMAGE_FLAG = "imgcode";
    public static final String QR_SECRET_PREFIX = "secret=";
    /**
     * Evaluates to "imgcode=".
     */
    public static final String QR_IMAGE_PREFIX = QR_IMAGE_FLAG + "=";

    @Override
    public void share(Context context, ShareModel shareModel, ShareCallBack shareCallBack) {
        if (shareModel == null) {
            return;
        }
        // The clipboard is written before any branch, so the token is copied even when no activity
        // starts.
        ClipboardUtil.setClipboardText(context, shareModel.getTokenContent());
        shareToQr(context, shareModel);
    }

    private void shareToQr(Context context, ShareModel shareModel) {
        ShareQRDisplayInfo shareQRDisplayInfo = shareModel.getQrDisplayInfo();
        String qrH5Url = shareQRDisplayInfo != null ? shareQRDisplayInfo.getQrH5Url() : null;
        if (!TextUtils.isEmpty(qrH5Url)) {
            Intent intent = new Intent("com.alibaba.android.share.ShareWindvaneActivity");
            intent.putExtra("shareModel", shareModel);
            // Limiting the implicit action to this app's own package means no other app can handle
            // the intent.
            intent.setPackage(context.getPackageName());
            context.startActivity(intent);
            return;
        }

        if ("web".equals(shareModel.getTypeQr())) {
            //跳转打开网页
            Nav.from(null).to(Uri.parse(shareModel.getWebUrl()));
        } else {
            //跳转到微信或微信朋友圈
            int shareType = shareModel.getShareType();
            // Share types other than 1 and 2 fall through without starting anything.
            if (shareType == 1) {
                ShareHelper.openWeixin(context);
            } else if (shareType == 2) {
                Uri picUri = shareModel.getSharePicUri();
                ShareHelper.shareImageWithQrAndToken(context, picUri, shareModel, null);
            }
        }
    }

}
