/*
 * Converts directly set bitmaps, bitmap drawables and drawable resources with a BitmapConvertor,
 * clips the image to a circle, and can switch to grayscale. Circular rounding is forced onto every
 * hierarchy set on the view. For animated images, detected when the final image arrives with an
 * Animatable, draw switches to an offscreen pass that paints the normal content and then erases
 * everything outside a centred circle. onFinalImageSet must therefore run before draw can take
 * that path, because it also creates the paint the path uses.
 */
package com.alibaba.wireless.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.BitmapConvertor;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.image.ImageInfo;

public class ConverterImageView extends AlibabaImageView {

    private BitmapConvertor convertor;

    public ConverterImageView(Context context) {
        super(context);
    }

    public ConverterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConverterImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setConvertor(BitmapConvertor convertor){
        this.convertor = convertor;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        if(bm!=null && convertor!=null){
            Bitmap map = convertor.convertTo(bm);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(this.getResources(),map);
            super.setImageDrawable(bitmapDrawable);
        }else {
            super.setImageBitmap(bm);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        Bitmap bm = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        if(bm!=null && convertor!=null){
            Bitmap map = convertor.convertTo(bm);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(this.getResources(),map);
            super.setImageDrawable(bitmapDrawable);
        }else {
            super.setImageDrawable(drawable);
        }
    }

    @Override
    public void setImageResource(int resId) {
        // Routed through this class's setImageDrawable so resource images are converted too,
        // instead of going straight to the superclass.
        Drawable drawable = getContext().getResources().getDrawable(resId);
        this.setImageDrawable(drawable);
    }

    protected boolean isGif = false;

    @Override
    public void setHierarchy(GenericDraweeHierarchy hierarchy) {
        // Whatever hierarchy is passed in is overridden with circle rounding applied to bitmaps
        // only.
        RoundingParams roundingParams = RoundingParams.asCircle().setRoundingMethod(RoundingParams.RoundingMethod.BITMAP_ONLY);
        hierarchy.setRoundingParams(roundingParams);
        super.setHierarchy(hierarchy);

    }
    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        super.onFinalImageSet(id,imageInfo,animatable);
        // A non-null animatable marks the image as animated, and the paint is built here because
        // drawRound needs it.
        if(animatable != null){
            isGif = true;
            intPaint();
        }

    }

    @Override
    public void draw(Canvas canvas) {

        if(!isGif){
            super.draw(canvas);
        }else {
            // The offscreen ARGB_8888 buffer gives the erase step an alpha channel to clear. It is
            // allocated and recycled on every frame drawn.
            Bitmap bitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            if(bitmap != null){
                Canvas canvas1 = new Canvas(bitmap);
                super.draw(canvas1);
                drawRound(canvas1);
                canvas.drawBitmap(bitmap,0,0,null);
                bitmap.recycle();
            }else{
                super.draw(canvas);
            }
        }
    }

    private Paint mPaint;
    private void drawRound(Canvas canvas){
        float width = (float) getMeasuredWidth();
        float height = (float) getMeasuredHeight();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        float radius;
        if(width > height){
            // The radius is the smaller side minus that side's padding, halved. Example: a 200x100
            // view with 10px top and bottom padding gives (100-20)/2 = 40, centred at (100, 50).
            radius = (height - paddingTop - paddingBottom) / 2;
        }else{
            radius = (width - paddingLeft - paddingRight) / 2;
        }
        Path path = new Path();
        path.addCircle(width / 2, height / 2, radius, Path.Direction.CCW);
        // Inverse winding fills everything outside the circle, which is the area the paint erases.
        path.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(path, mPaint);
    }
    private void intPaint(){
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        // DST_IN keeps the destination scaled by the source's alpha, so alpha 0 clears every pixel
        // the path covers.
        mPaint.setAlpha(0);
        mPaint.setAntiAlias(true);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void toGray() {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 maps every colour to its grey; toColorful removes the filter again.
        matrix.setSaturation(0f);

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        setColorFilter(filter);
    }

    public void toColorful() {
        setColorFilter(null);
    }
}
