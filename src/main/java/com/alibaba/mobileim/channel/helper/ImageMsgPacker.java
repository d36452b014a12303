package com.alibaba.mobileim.channel.helper;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.alibaba.mobileim.channel.service.IImageMsgPacker;

/**
 * Sizes of the images of messages on this screen: the largest original sent, the preview shown
 * in a chat (fitted into a box of 120dp, at least 60dp on its short side) and the defaults for
 * images of unknown size.
 */
public class ImageMsgPacker implements IImageMsgPacker {

    private static final int MAX_ORI_SIDE = 1280;
    private static final int PREVIEW_MAX_DP = 120;
    private static final int PREVIEW_MIN_DP = 60;
    private static final int GIF_DP = 80;

    private final float mDensity;

    public ImageMsgPacker(Context context) {
        DisplayMetrics dm = context == null ? null : context.getResources().getDisplayMetrics();
        mDensity = dm == null ? 1f : dm.density;
    }

    private int dp(int dp) {
        return Math.round(dp * mDensity);
    }

    @Override
    public Rect getOriImageSize() {
        return new Rect(0, 0, MAX_ORI_SIDE, MAX_ORI_SIDE);
    }

    /** The preview of an image of the given size, keeping its proportions. */
    @Override
    public Rect getPreImageSize(Rect bestSize) {
        int w = bestSize == null ? -1 : bestSize.width();
        int h = bestSize == null ? -1 : bestSize.height();
        if (w <= 0 || h <= 0) {
            return new Rect(0, 0, getDefaultWidth(), getDefaultHeight());
        }
        int max = dp(PREVIEW_MAX_DP);
        int min = dp(PREVIEW_MIN_DP);
        float scale = Math.min(1f, Math.min((float) max / w, (float) max / h));
        int pw = Math.round(w * scale);
        int ph = Math.round(h * scale);
        if (pw < min && ph < min) {
            float up = Math.min((float) min / Math.min(pw, ph), (float) max / Math.max(pw, ph));
            pw = Math.round(pw * up);
            ph = Math.round(ph * up);
        }
        return new Rect(0, 0, Math.max(pw, 1), Math.max(ph, 1));
    }

    /** The preview size the server is asked to make (whole pixels, not above the original). */
    public Rect getNeedServerToGivePreImageSize(Rect oriSize) {
        Rect pre = getPreImageSize(oriSize);
        if (oriSize != null && oriSize.width() > 0 && oriSize.height() > 0) {
            pre.right = Math.min(pre.right, oriSize.width());
            pre.bottom = Math.min(pre.bottom, oriSize.height());
        }
        return pre;
    }

    @Override
    public String getDefaultImageFormat() {
        return "jpg";
    }

    public int getDefaultWidth() {
        return dp(PREVIEW_MAX_DP);
    }

    public int getDefaultHeight() {
        return dp(PREVIEW_MAX_DP);
    }

    public int getDefaultGifWidth() {
        return dp(GIF_DP);
    }

    public int getDefaultGifHeight() {
        return dp(GIF_DP);
    }
}
