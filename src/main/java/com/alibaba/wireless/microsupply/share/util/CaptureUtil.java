/*
 * Draws a ScrollView's full child content, or an AliWebView's captured picture, into a new Bitmap
 * sized to all of the content rather than the visible area; the two methods share no state.
 */
package com.alibaba.wireless.microsupply.share.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.widget.ScrollView;

import com.alibaba.wireless.windvane.web.AliWebView;

public class CaptureUtil {

    // 截取scrollview的屏幕
    public static Bitmap captureScrollView(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap = null;

        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            // Each child is painted white first, so transparent areas come out white in the ARGB
            // bitmap; the new background stays on the view after the capture.
            scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
        }

        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
        scrollView.draw(new Canvas(bitmap));
        return bitmap;
    }

    // 截取webview长截图
    public static Bitmap captureWebView(AliWebView aliWebView) {
        Picture picture = aliWebView.capturePicture();
        // RGB_565 has no alpha and uses two bytes per pixel, half of what ARGB_8888 needs.
        Bitmap returnBitmap = Bitmap.createBitmap(picture.getWidth(),
                picture.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(returnBitmap);
        picture.draw(canvas);
        return returnBitmap;
    }

}
