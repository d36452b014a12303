package com.alibaba.wireless.wangwang.ui2.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.util.AppUtil;

/**
 * Picture helpers of the chat: the size an image bubble shows at, the size of a picture file, the send
 * resolution of picture messages and round head pictures.
 */
public class ImageUtils {

    /** Longest side of a picture bubble, in dp. */
    private static final int MAX_SIDE_DP = 120;
    /** Shortest side of a picture bubble, in dp. */
    private static final int MIN_SIDE_DP = 40;

    public static class ImageWH {
        public int width;
        public int height;

        public ImageWH(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * The bubble size of a width x height picture: scaled so its longer side is at most MAX_SIDE_DP and its
     * shorter side at least MIN_SIDE_DP (px). Null when the size is unknown.
     */
    public static ImageWH getImgaeWH(int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        float density = AppUtil.getApplication().getResources().getDisplayMetrics().density;
        float max = MAX_SIDE_DP * density;
        float min = MIN_SIDE_DP * density;
        float scale = max / Math.max(width, height);
        float w = width * scale;
        float h = height * scale;
        if (w < min) {
            w = min;
        }
        if (h < min) {
            h = min;
        }
        return new ImageWH((int) w, (int) h);
    }

    /** Reads only the size of the picture at {@code path} (outWidth, outHeight). */
    public static BitmapFactory.Options getBitmapDims(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /** Picture messages are sent as big (compressed) pictures, not originals. */
    public static void setCompressImageOption(Message message) {
        if (message != null) {
            message.setSendImageResolutionType(YWEnum.SendImageResolutionType.BIG_IMAGE);
        }
    }

    /** A round cut of {@code original}: circle of {@code radius} around the centre, {@code border} px trimmed. */
    public static Bitmap getCircleBitmap(Bitmap original, int radius, int border) {
        if (original == null) {
            return null;
        }
        int size = Math.max(1, radius * 2);
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawOval(new RectF(border, border, size - border, size - border), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int side = Math.min(original.getWidth(), original.getHeight());
        int left = (original.getWidth() - side) / 2;
        int top = (original.getHeight() - side) / 2;
        canvas.drawBitmap(original, new Rect(left, top, left + side, top + side), new Rect(0, 0, size, size), paint);
        return out;
    }
}
