/*
 * Starts photo picking by sending a local broadcast, but only when external storage is mounted.
 * Otherwise it shows a toast and stops.
 */
package com.alibaba.wireless.microsupply.util;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;

public class MediaUtils {

    public static final String ACTION_SEND_PICTURE = "ACTION_SEND_PICTURES";

    public static void openPickFromPhotos() {
        if (android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            //do nothing
        } else {
            ToastUtil.showToast("请插入SD卡");
            return;
        }

        // Only the local broadcast is sent; whatever handles ACTION_SEND_PICTURES lives outside
        // this class.
        sendTakePictureBroadcast();

    }

    private static void sendTakePictureBroadcast() {
        Intent intent = new Intent(MediaUtils.ACTION_SEND_PICTURE);
        // LocalBroadcastManager delivers only within this app's process, using the application
        // context.
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(AppUtil.getApplication());
        lbm.sendBroadcast(intent);
    }
}
