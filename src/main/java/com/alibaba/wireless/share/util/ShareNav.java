/*
 * Opens ShareGenZhiTokenActivity from the given context, passing the model as the
 * "shareTokenModel" extra, which the receiving activity must read under that same key.
 */
package com.alibaba.wireless.share.util;

import android.content.Context;
import android.content.Intent;

import com.alibaba.wireless.share.ShareGenZhiTokenActivity;
import com.alibaba.wireless.share.model.ShareTokenModel;

public class ShareNav {

    public static void goShareGenZhiTokenActivity(Context activity, ShareTokenModel shareTokenModel){
        Intent intent = new Intent(activity,ShareGenZhiTokenActivity.class);
        intent.putExtra("shareTokenModel",shareTokenModel);
        activity.startActivity(intent);
}

}
