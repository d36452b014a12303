/*
 * Blurs the picture after decoding through a Fresco postprocessor. setRadius only stores the
 * radius. getPostprocessor reads it and returns either null or a processor that runs a horizontal
 * then a vertical box-blur pass over the bitmap's pixels, in place.
 */
package com.alibaba.wireless.image.fresco.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.Postprocessor;

/**
 * An image shown blurred: setRadius sets the blur radius in pixels (0 shows it sharp).
 */
public class AlibabaBlurImageView extends AlibabaProcessorImageView {
    private int blurRadius;

    public AlibabaBlurImageView(Context context) {
        super(context);
    }

    public AlibabaBlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setRadius(int radius) {
        this.blurRadius = radius;
    }

    @Override
    public Postprocessor getPostprocessor() {
        // The radius is captured when the processor is created, so a later setRadius does not
        // change a processor already handed out.
        final int radius = blurRadius;
        // A radius of zero or less yields no postprocessor at all, so the image is shown
        // unchanged.
        if (radius <= 0) {
            return null;
        }
        return new BasePostprocessor() {
            @Override
            public void process(Bitmap bitmap) {
                boxBlur(bitmap, radius);
            }
        };
    }

    /** A horizontal then a vertical box blur of the given radius, in place. */
    private static void boxBlur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // setPixels at the end writes into the bitmap it was given, so that bitmap must be
        // mutable.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        blurPass(pixels, out, w, h, radius, true);
        blurPass(out, pixels, w, h, radius, false);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * Each output pixel is the average of the pixels within radius along the line, clipped at the
     * edges. With radius 2, the pixel at i=0 of a 10-pixel row averages k=0..2 (n=3), while i=5
     * averages k=3..7 (n=5).
     */
    private static void blurPass(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                long a = 0, r = 0, g = 0, b = 0;
                int n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int c = horizontal ? in[line * w + k] : in[k * w + line];
                    // The unsigned shift keeps the alpha byte in 0..255 instead of extending the
                    // sign bit.
                    a += (c >>> 24);
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Each average is an integer from 0 to 255, so the four shifted channels cannot
                // overlap when packed back into ARGB.
                int c = (int) ((a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n));
                if (horizontal) {
                    out[line * w + i] = c;
                } else {
                    out[i * w + line] = c;
                }
            }
        }
    }
}
