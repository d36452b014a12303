/*
 * Draws the view as a circle. Each frame goes to a temporary ARGB bitmap, everything outside a
 * centered circle is cleared, and the result is copied to the real canvas. init prepares the
 * clearing paint in every constructor. calcRect fits a rectangle to the shadow drawable's aspect
 * ratio, and drawShadow draws that drawable into a given rectangle.
 */
package com.alibaba.wireless.image.fresco.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;

public class AlibabaRoundImageView extends AlibabaImageView {


    public AlibabaRoundImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        init(context);
    }

    public AlibabaRoundImageView(Context context) {
        super(context);
        init(context);
    }

    public AlibabaRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AlibabaRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private Drawable mShadowDrawable;
    private Paint mPaint;

    private void init(Context context) {
        mPaint = new Paint();                       //新建一个画笔
        mPaint.setColor(Color.WHITE);           //设置颜色，随便设置，用不看见的颜色最好
        mPaint.setAlpha(0x00);                      //设置透明（Alpha设为最低），不用也行
        mPaint.setAntiAlias(true);                  //设置抗锯齿
        // Under DST_IN each pixel keeps the destination scaled by the source alpha. With alpha 0,
        // every pixel under the drawn path turns transparent.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));    //设置图像重叠模式
    }

    @Override
    public void draw(Canvas canvas) {
        // The layout editor gets a plain draw with no offscreen bitmap.
        if (isInEditMode()) {
            super.draw(canvas);
        } else {
            // The measured width and height must be above 0, since Bitmap.createBitmap rejects
            // zero sizes.
            Bitmap bitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            if (bitmap != null) {
                Canvas c = new Canvas(bitmap);
                super.draw(c);
                Rect rect = new Rect();
                calcRect(rect);
                drawRound(c);
                canvas.drawBitmap(bitmap, 0, 0, null);
                // The bitmap is made again on every draw, so it is freed as soon as it has been
                // copied.
                bitmap.recycle();
            } else {
                super.draw(canvas);
            }
        }

    }

    private void calcRect(Rect rect) {
        if (mShadowDrawable != null) {
            // For example, in a 300x200 view a 100x100 drawable gives scale 1 and width 200, which
            // fits, so the rectangle is (50,0,250,200). A 400x100 drawable gives width 800, which
            // is too wide, so height becomes 75 and the rectangle is (0,62,300,137).
            float scale = (float) mShadowDrawable.getIntrinsicWidth() / (float) mShadowDrawable.getIntrinsicHeight();
            int l = 0, r = 0, t = 0, b = 0, width = getMeasuredWidth(), height = getMeasuredHeight();
            r = width;
            b = height;
            width = (int) ((float) height * scale);
            if (width <= r) {
                l = (r - width) / 2;
                r = l + width;
            } else {
                height = (int) ((float) r / scale);
                t = (b - height) / 2;
                b = t + height;
            }
            rect.set(l, t, r, b);
        }
    }

    private void drawRound(Canvas canvas) {
        float width = getMeasuredWidth();
        float height = getMeasuredHeight();
        float radius;
        if (width > height) {
            // The radius is half the shorter side. A 200x100 view gets a circle centered at
            // (100,50) with radius 50.
            radius = height / 2;
        } else {
            radius = width / 2;
        }
        Path tempPath = new Path();
        tempPath.addCircle(width / 2, height / 2, radius, Path.Direction.CCW);
        // The inverse fill covers everything outside the circle, so only the corners are cleared.
        tempPath.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(tempPath, mPaint);
    }

    private void drawShadow(Canvas canvas, Rect rect) {
        if (mShadowDrawable != null) {
            Rect bounds = new Rect();
            // Saves the drawable's bounds and restores them after drawing, so drawing a shadow
            // leaves its own layout unchanged.
            bounds.set(mShadowDrawable.getBounds());
            mShadowDrawable.setBounds(rect);
            mShadowDrawable.draw(canvas);
            mShadowDrawable.setBounds(bounds);
        }
    }
}
