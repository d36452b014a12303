/*
 * Opens an SMS composer filled with the token text and picks the intent style by Android version.
 * On API 19 and above it sends ACTION_SEND plain text, aimed at the default SMS app when one
 * exists. Below that it uses ACTION_SENDTO with an smsto: URI and an sms_body extra.
 */
package com.alibaba.wireless.share.platform;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;

import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ShareModel;

public class ShareSMS implements IShare {

	@Override
	public void share(Context context, ShareModel shareModel, ShareCallBack shareCallBack) {
        if (shareModel == null) {
            return;
        }
        if (context instanceof Activity){
        	shareToSMS((Activity)context, shareModel.getTokenContent());
        }
	}

    public static void shareToSMS(Context context, String mText) {
        // 首先判断SDK版本是否为4.4及以上
        if (Build.VERSION.SDK_INT > 18) {
            shareSMSKitKatOrAfter(context, mText);
        } else {
            shareSMSbeforeKitKat(context, mText);
        }
    }
    /**
     * 4.4及以上分享短信方法
     */
    @SuppressLint("NewApi")
	private static boolean shareSMSKitKatOrAfter(Context context,String mText) {
        try {
            String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, mText);
            // With no default SMS app the package stays unset, and the system offers any app that
            // accepts plain text.
            if (defaultSmsPackage != null) {
                intent.setPackage(defaultSmsPackage);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // A failed start, for example when no activity matches, returns false; shareToSMS
            // discards this result.
            return false;
        }
    }
    /**
     * 4.4以下分享短信方法
     */
    private static boolean shareSMSbeforeKitKat(Context context, String mText) {
        Uri uri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", mText);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
