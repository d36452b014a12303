/*
 * Downloads an image from a URL into a Drawable. It returns null for an empty URL or for any
 * failure. Failures are reported as an image check-code fetch error to the UT tracker and to
 * AppMonitor.
 */
package com.ali.user.mobile.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 加载 Drawable 的 Util类
 *
 */

public class DrawableUtil {
    public static Drawable getDrawableFromUrl(String url) {
        Drawable imgCheckCodeDrawable = null;
        // A null or empty URL skips the download and returns null without reporting a failure.
        if (TextUtils.isEmpty(url) == false) {
            InputStream inputStream = null;
            try {
                URL imageURL = new URL(url);
                inputStream = imageURL.openStream();
                imgCheckCodeDrawable = Drawable.createFromStream(inputStream, "");

            } catch (Exception e) {
                e.printStackTrace();
                UTUtil.sendUT("Event_RefreshImgCheckCodeFail");
                AppMonitor.Alarm.commitFail("Page_EmailReg", "getImgCheckCode",
                        "checkcode_500", "图形验证码获取失败");
                // Returning here still runs the finally block, so the stream is closed on the
                // failure path too.
                return imgCheckCodeDrawable;
            } finally {
                try {
                    if (inputStream != null) {
                        // A failure while closing is only printed and does not change the Drawable
                        // already returned.
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return imgCheckCodeDrawable;
    }
}
