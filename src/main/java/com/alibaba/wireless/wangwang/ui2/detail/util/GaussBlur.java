/*
 * Blurs a picture cheaply: the image is shrunk to an eighth of each side, then two rounds of
 * horizontal and vertical box blur run over its pixel array. The small bitmap is returned without
 * being scaled back up. setBlurBg does the download and the blur on a background thread and posts
 * the result to the caller's handler.
 */
package com.alibaba.wireless.wangwang.ui2.detail.util;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.image.ImageService;

/**
 * The blurred background of a profile page: the picture at a URL is fetched and blurred off the main thread, and
 * handed to the handler as the "bitmap" of a message.
 */
public class GaussBlur {

    private static final int SCALE = 8;
    private static final int RADIUS = 6;

    public static void setBlurBg(final String url, final Handler handler) {
        // An empty URL or a null handler does nothing, and so does a failed download below; in
        // those cases the handler gets no message at all.
        if (TextUtils.isEmpty(url) || handler == null) {
            return;
        }
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                ImageService service = ServiceManager.get(ImageService.class);
                Bitmap source = service == null ? null : service.syncDownloadBitmap(url);
                if (source == null) {
                    return;
                }
                Bitmap blurred = blur(source);
                Message msg = handler.obtainMessage();
                Bundle data = new Bundle();
                data.putParcelable("bitmap", blurred);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        });
    }

    /** Box blur of a scaled-down copy (radius RADIUS, twice). */
    public static Bitmap blur(Bitmap source) {
        // Each side is divided by 8 and kept at least 1; for example, a 100x5 picture becomes
        // 12x1.
        int w = Math.max(1, source.getWidth() / SCALE);
        int h = Math.max(1, source.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pix = new int[w * h];
        small.getPixels(pix, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            pix = boxBlur(pix, w, h, true);
            pix = boxBlur(pix, w, h, false);
        }
        small.setPixels(pix, 0, w, 0, 0, w, h);
        return small;
    }

    private static int[] boxBlur(int[] in, int w, int h, boolean horizontal) {
        int[] out = new int[in.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = -RADIUS; k <= RADIUS; k++) {
                    int xx = horizontal ? x + k : x;
                    int yy = horizontal ? y : y + k;
                    // Neighbours outside the image are skipped, so edges average fewer pixels: at
                    // x = 0, only 7 of the 13 are counted.
                    if (xx < 0 || yy < 0 || xx >= w || yy >= h) {
                        continue;
                    }
                    int c = in[yy * w + xx];
                    a += (c >>> 24) & 0xff;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // n is at least 1 because k = 0 is always inside the image; each channel is the
                // integer mean, packed back as ARGB.
                out[y * w + x] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
        return out;
    }
}
