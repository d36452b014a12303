/*
 * Draws a horizontal rating as a strip of dark stars with a strip of light stars clipped over it,
 * so a fractional rating lights part of a star. Star images come from resource ids or from two
 * downloaded image URLs, and both paths tile each image mMaxRating times into one bitmap strip and
 * then request layout. onMeasure sizes wrap_content dimensions from the dark strip's aspect ratio.
 * onDraw fits both strips into the padded area and keeps that geometry in ValueCache until mChange
 * marks it stale after a layout, padding or image change.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;

public class AliRatingBar extends View {

    /**
     * Geometry reused across draws: the padded content size, the strip size scaled to fit it with
     * its aspect ratio kept, and the centred rectangle both strips are drawn into.
     */
    private static final class ValueCache {
        public int availableWidth;
        public int availableHeight;

        public int left;
        public int top;
        public int right;
        public int bottom;

        public float proportion;// 宽高比
        public int scaledWidth;
        public int scaledHeight;


    }

    /**
     * Number of stars tiled into each strip and the denominator of the lit fraction; setMaxRating
     * keeps it above zero, so onDraw never divides by zero.
     */
    private int mMaxRating = 5;
    private float mRating;

    private ValueCache mCache;

    private Drawable mLightStar;
    private Drawable mDarkStar;

    public AliRatingBar(Context context) {
        this(context, null);
    }
    public AliRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }
    public AliRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseXml(context, attrs, defStyle);
    }

    private void parseXml(Context context, AttributeSet attrs, int defStyle) {

    }

    /**
     * Set whenever size, padding or star images change; onDraw then recomputes mCache and clears
     * the flag only once the view has a real size.
     */
    private boolean mChange = true;
    /**
     * Clears both drawables first, so nothing is drawn until the new images arrive; each download
     * callback decodes its bytes and calls startLayout, which waits until both images are present.
     */
    public void setStarImageResources(String lightUrl, String darkUrl) {
        mLightStar = null;
        mDarkStar = null;
        ImageService imageService = ServiceManager.get(ImageService.class);
        imageService.asynDownloadImageData(lightUrl, new ImageDataListener() {
            @Override
            public void onResponse(byte[] bytes, boolean isImmediate) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                mLightStar = new BitmapDrawable(getResources(), bitmap);
                startLayout();
            }
        });
        imageService.asynDownloadImageData(darkUrl, new ImageDataListener() {
            @Override
            public void onResponse(byte[] bytes, boolean isImmediate) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                mDarkStar = new BitmapDrawable(getResources(), bitmap);
                startLayout();
            }
        });
    }

    /**
     * Proceeds only once both drawables are set, then tiles both into strips and triggers a new
     * measure and draw.
     */
    private void startLayout() {
        if(mLightStar != null && mDarkStar != null) {
            mLightStar = makeDrawable(getResources(), mLightStar, mMaxRating);
            mDarkStar = makeDrawable(getResources(), mDarkStar, mMaxRating);
            mChange = true;
            requestLayout();
        }
    }

    public void setStarImageResources(int lightId, int darkId) {
        mLightStar = getResources().getDrawable(lightId);
        mDarkStar = getResources().getDrawable(darkId);
        mLightStar = makeDrawable(getResources(), mLightStar, mMaxRating);
        mDarkStar = makeDrawable(getResources(), mDarkStar, mMaxRating);
        mChange = true;
        requestLayout();
    }

    /**
     * Returns false without touching the geometry while the view has no width or height, which
     * leaves mChange set so the next draw retries. Example: a 200x30 content area and a 100x20
     * strip (proportion 5) first try 200 by 40; 40 exceeds 30, so the size becomes 150x30 and left
     * is the left padding plus 25.
     */
    private boolean updateValueCache() {
        if(mCache == null) {
            mCache = new ValueCache();
        }

        if(getWidth() <= 0 || getHeight() <= 0) {
            return false;
        }

        mCache.availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        mCache.availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        mCache.proportion = (float)mDarkStar.getIntrinsicWidth() / (float)mDarkStar.getIntrinsicHeight();
        mCache.scaledWidth = mCache.availableWidth;
        mCache.scaledHeight = (int)((float)mCache.scaledWidth / mCache.proportion);
        if(mCache.scaledHeight > mCache.availableHeight) {
            mCache.scaledHeight = mCache.availableHeight;
            mCache.scaledWidth = (int)((float)mCache.scaledHeight * mCache.proportion);
        }

        mCache.left = getPaddingLeft() + (mCache.availableWidth - mCache.scaledWidth) / 2;
        mCache.top = getPaddingTop() + (mCache.availableHeight - mCache.scaledHeight) / 2;
        mCache.right = mCache.left + mCache.scaledWidth;
        mCache.bottom = mCache.top + mCache.scaledHeight;

        return true;
    }

    /**
     * Paints the drawable repeat times side by side into a new ARGB bitmap at its intrinsic size;
     * a 20x20 star with repeat 5 gives a 100x20 strip.
     */
    private static Drawable makeDrawable(Resources resources, Drawable drawable, int repeat) {
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth * repeat, intrinsicHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for(int i = 0; i < repeat; i++) {
            drawable.setBounds(i * intrinsicWidth, 0, (i + 1) * intrinsicWidth, intrinsicHeight);
            drawable.draw(canvas);
        }

        return new BitmapDrawable(resources, bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mLightStar == null || mDarkStar == null) {
            return;
        }

        if(mChange) {
            if(!updateValueCache()) {
                return;
            }
            mChange = false;
        }

        // 画背景
        mDarkStar.setBounds(mCache.left, mCache.top, mCache.right, mCache.bottom);
        mDarkStar.draw(canvas);

        // 画评分
        float current = mRating;
        // Ratings above the maximum are capped so the lit part never extends past the strip.
        if(current > mMaxRating) {
            current = mMaxRating;
        }
        // The lit width is the rating's share of the strip: a rating of 3.5 out of 5 on a
        // 150-pixel strip gives 105, so the clip ends 105 pixels into the strip.
        int clip = (int)(mCache.scaledWidth * (current / mMaxRating));
        // The clip is saved and restored so that it applies only to the light strip.
        canvas.save();
        canvas.clipRect(0, 0, mCache.left + clip, mCache.bottom);

        mLightStar.setBounds(mCache.left, mCache.top, mCache.right, mCache.bottom);
        mLightStar.draw(canvas);

        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mChange = true;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        mChange = true;
    }

    /**
     * Falls back to default measuring until star images exist. For wrap_content it sizes from the
     * dark strip plus padding, or, when the other dimension is a fixed positive size, scales by
     * the strip's aspect ratio: a fixed height of 40 with no padding and a 100x20 strip gives a
     * width of 200.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if(mDarkStar == null || params == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return ;
        }

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if(params.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            if(params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                width = getPaddingLeft() + mDarkStar.getIntrinsicWidth() + getPaddingRight();
            } else if(params.height > 0) {
                int h = params.height - getPaddingTop() - getPaddingBottom();
                width = getPaddingLeft() + (int)((float)(h * mDarkStar.getIntrinsicWidth()) / (float)mDarkStar.getIntrinsicHeight()) + getPaddingRight();
            }

            // The computed size is written back into the layout params, so the height branch below
            // and later measures treat this width as fixed.
            params.width = width;
        }

        if(params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            if(params.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                height =  getPaddingTop() + mDarkStar.getIntrinsicHeight() + getPaddingBottom();
            } else if(params.width > 0) {
                int w = params.width - getPaddingLeft() - getPaddingRight();
                height = getPaddingTop() + (int)((float)(w * mDarkStar.getIntrinsicHeight()) / (float)mDarkStar.getIntrinsicWidth()) + getPaddingBottom();
            }

            params.height = height;
        }

        setMeasuredDimension(width, height);
    }

    public void setRating(float rating) {
        if(mRating != rating) {
            mRating = rating;
            invalidate();
        }
    }

    public void setMaxRating(int max) {
        // Values of zero or below are ignored, and an unchanged value skips the redraw.
        if(mMaxRating != max && max > 0) {
            mMaxRating = max;
            invalidate();
        }
    }

    public float getRating() {
        return mRating;
    }
}
