/*
 * Displays chat images center-cropped to a fixed desired size. setSize or setDesireSize must run
 * first, because createConvertBitmap returns null while either target dimension is zero. That null
 * makes setImageBitmap and both setBitmapUseDefault variants do nothing. createConvertBitmap
 * scales and crops each incoming bitmap into a new mWantwidth by mWantheight bitmap, using the
 * shared mMatrix and mPaint. setImageBitmap also needs a non-empty path from setPath; it caches
 * the converted bitmap in the hosting activity under that path and then shows it. The constructors
 * read an optional mask resource, which init decodes into a nine-patch drawable.
 */
package com.alibaba.wireless.wangwang.ui2.widget.contacts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.image.fresco.view.AlibabaBitmapImageView;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.talking.WWTalkingActivity;

public class ChatImageView extends AlibabaBitmapImageView {
    /**
     * Resource id from the chat_image_mask attribute. It stays 0 when the view is built without
     * attributes, and then init skips the mask.
     */
    private int mMaskResId;
    private Bitmap mMaskBmp;

    protected boolean isGif = false;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private NinePatchDrawable mMaskDrawable;
    private Paint mMaskPaint;
    private Matrix mMatrix;
    private Paint mPaint;

    private String mPath;

    /**
     * Target size in pixels for every converted bitmap. Zero means unset and blocks conversion.
     */
    private int mWantwidth = 0;
    private int mWantheight = 0;

    /**
     * Source for placeholder images. Each createDeafultBitmap call replaces it, but only when the
     * target size is positive.
     */
    private Bitmap mDefaultBitmap;

    public void setPath(String path) {
        mPath = path;
    }

    public void setDesireSize(int width, int height) {
        mWantwidth = width;
        mWantheight = height;
    }

    public interface ImageCallBack {
        public void onBitmapCome(ChatImageView imageview, boolean hasDefaultSet);
    }

    private ImageCallBack mImageCallBack;

    public void setImageCallBack(ImageCallBack p) {
        mImageCallBack = p;
    }

    /**
     * Fills a target-sized ARGB_8888 bitmap with the vd5d5d5 color resource. When the size is
     * unset, mDefaultBitmap keeps whatever it held before.
     */
    private void createDeafultBitmap() {
        if (mWantwidth > 0 && mWantheight > 0) {
            mDefaultBitmap = Bitmap.createBitmap(mWantwidth, mWantheight, Bitmap.Config.ARGB_8888);
            Canvas mCanvas = new Canvas(mDefaultBitmap);
            mCanvas.drawColor(getContext().getResources().getColor(R.color.vd5d5d5));
        }
    }

    /**
     * Stretches the given bitmap to exactly the target size, ignoring its aspect ratio, so the
     * later center-crop in createConvertBitmap runs at scale 1.
     */
    private void createDeafultBitmap(Bitmap bmp) {
        if (mWantwidth > 0 && mWantheight > 0) {
            if (bmp == null) {
                return;
            }
            mDefaultBitmap = Bitmap.createScaledBitmap(bmp, mWantwidth, mWantheight, true);
        }
    }

    /**
     * Draws bmp into in, or into a new target-sized ARGB_8888 bitmap when in is null. The scale
     * makes the source fill the whole target, and the overflow is cropped equally from both ends.
     * Returns null when bmp is null or the target size is unset.
     */
    private Bitmap createConvertBitmap(Bitmap in, Bitmap bmp) {
        if (bmp == null) {
            return null;
        }

        int mwidth = mWantwidth;
        int mheight = mWantheight;
        if (mwidth <= 0 || mheight <= 0) {
            return null;
        }

        Bitmap mtarget = in;
        if (mtarget == null) {
            mtarget = Bitmap.createBitmap(mwidth, mheight, Bitmap.Config.ARGB_8888);
        }
        Canvas mCanvas = new Canvas(mtarget);
        mMatrix.reset();

        int dwidth = bmp.getWidth();
        int dheight = bmp.getHeight();
        float scale = 0;
        float dx = 0, dy = 0;

        // center-crop the source into the wanted size
        if (dwidth * mheight > mwidth * dheight) {
            scale = (float) mheight / (float) dheight;
            dx = (mwidth - dwidth * scale) * 0.5f;
        } else {
            scale = (float) mwidth / (float) dwidth;
            dy = (mheight - dheight * scale) * 0.5f;
        }

        mMatrix.setScale(scale, scale);
        // Each offset is rounded by adding 0.5 and truncating to int before the translation is
        // applied after the scale.
        mMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        mCanvas.save();
        mCanvas.drawBitmap(bmp, mMatrix, mPaint);
        mCanvas.restore();

        return mtarget;
    }

    private Bitmap createdDefaultConvertBitmap() {
        createDeafultBitmap();
        return createConvertBitmap(null, mDefaultBitmap);
    }

    /**
     * Shows a plain gray placeholder of the target size. If the view has no drawable yet it
     * becomes the background; otherwise it replaces the current image drawable.
     */
    public void setBitmapUseDefault() {
        Bitmap bmp = createdDefaultConvertBitmap();
        if (bmp == null) {
            return;
        }
        BitmapDrawable drawable = new BitmapDrawable(bmp);
        if (getDrawable() == null) {
            setBackgroundDrawable(drawable);
        } else {
            setImageDrawable(drawable);
        }
    }

    /**
     * Works like setBitmapUseDefault(), but the placeholder is the given bitmap stretched to the
     * target size. Null input is ignored.
     */
    public void setBitmapUseDefault(Bitmap defaultBitmap) {
        if (defaultBitmap == null) {
            return;
        }
        createDeafultBitmap(defaultBitmap);
        Bitmap bmp = createConvertBitmap(null, mDefaultBitmap);
        if (bmp == null) {
            return;
        }
        BitmapDrawable drawable = new BitmapDrawable(bmp);
        if (getDrawable() == null) {
            setBackgroundDrawable(drawable);
        } else {
            setImageDrawable(drawable);
        }
    }

    public ChatImageView(Context context) {
        super(context);
        init();
    }

    public ChatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The mask id must be read before init, which loads a mask only when the id is positive.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChatImageView, 0, 0);
        if (a != null) {
            mMaskResId = a.getResourceId(R.styleable.ChatImageView_chat_image_mask, 0);
            a.recycle();
        }
        init();
    }

    private void init() {
        mMatrix = new Matrix();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (mMaskResId <= 0) {
            return;
        }

        mMaskBmp = BitmapFactory.decodeResource(getResources(), mMaskResId);
        // mMaskBmp is kept either way, but the nine-patch drawable is built only when the decoded
        // resource carries a valid nine-patch chunk.
        byte[] chunk = mMaskBmp.getNinePatchChunk();
        if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            mMaskDrawable = new NinePatchDrawable(getResources(), mMaskBmp, chunk,
                    new Rect(), null);
        }
    }

    @Override
    public void onFinalImageSet() {
        super.onFinalImageSet();
    }

    /**
     * Records the conversion size and makes the layout match it, creating layout params if the
     * view has none yet.
     */
    public void setSize(int width, int height) {
        setDesireSize(width, height);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(width, height);
        } else {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        setLayoutParams(layoutParams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // A null bitmap or an empty path is ignored silently, and whatever is already shown stays.
        if (bm == null) {
            return;
        }

        if (TextUtils.isEmpty(mPath)) {
            return;
        }

        if (Global.isDebug()) {
            Log.i("ChatImageView", "setImageBitmap " + mPath);
        }
        Bitmap convertBitmap = createConvertBitmap(null, bm);
        if (convertBitmap == null) {
            return;
        }
        // Paths without "http:" are only logged and then take the same route as the rest. The
        // converted bitmap, not bm, is cached under mPath in the context, and the context must be
        // a WWTalkingActivity for the cast to succeed.
        if (!mPath.contains("http:")) {
            if (Global.isDebug()) {
                Log.i("ChatImageView", "is not http");
            }
        }
        ((WWTalkingActivity) this.getContext()).setInCache(mPath, convertBitmap);
        if(Global.isDebug())
            Log.i("ChatImageView", "setInCache " + mPath);

        // The base view receives the converted, target-sized bitmap rather than the original.
        super.setImageBitmap(convertBitmap);
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
    }
    

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }
}
