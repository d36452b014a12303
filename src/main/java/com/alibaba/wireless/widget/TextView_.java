/*
 * A TextView that paints a badge near its top-right corner and can load a compound drawable from a
 * path. The badge is a dot, a number on a background, or a separate bitmap for counts above 99,
 * all taken from newStatus. setNum, setTabNum and setDrawPoint turn the badge on through
 * setDisplayNew, which adds padding and posts an invalidate. onDraw first drops recycled compound
 * drawables, lets TextView draw, then paints the badge at getTipWidth and nTop. Path loads record
 * the path, region and size in view tags, and onImageLoaded applies a result only if its path
 * still matches the latest tag.
 */
package com.alibaba.wireless.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.divinelib.R;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;

import java.lang.ref.SoftReference;

import pnf.this_.object.does.not.Exist;

/**
 * 右上角带红点或者带数字的TextView，常用在一般控件的右上角，提示有新消息
 * 
 */
public class TextView_ extends TextView {

    /**
     * Supplies the three badge bitmaps that onDraw chooses between; it is created in init.
     */
    private NewStatus newStatus;
    /**
     * Pixel gap between the badge's right edge and the view's right edge; getTipWidth uses it only
     * when mShowNum is false.
     */
    private int nRight = DisplayUtil.dipToPixel(5f);
    /**
     * Vertical offset of the badge in pixels, used in every badge mode.
     */
    private int nTop = DisplayUtil.dipToPixel(5f);
 
    /**
     * onDraw paints no badge unless this is true; only setDisplayNew writes it.
     */
    private boolean isDisplay = false;
    private Paint mPaint;
    /**
     * -1 means no count has been set; onDraw draws the dot for any negative value.
     */
    private int mTip = -1;
    private Context mContext;
    /**
     * Counts from 0 to 99 are drawn as text, while larger counts use getNewBmp and get no text.
     */
    private int MAX_NUM = 99;
    /**
     * When false, the number background is still drawn but with empty text.
     */
    private boolean hasNum = true;

    public boolean isHasNum() {
    	Exist.b(Exist.a() ? 1 : 0);
		return hasNum;
	}

	public void setHasNum(boolean hasNum) {
		Exist.b(Exist.a() ? 1 : 0);
		this.hasNum = hasNum;
	}

	public TextView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
    	Exist.b(Exist.a() ? 1 : 0);
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);
        mPaint.setFakeBoldText(true);
        // Paint text size is in raw pixels, so the count text is 16 px on every screen density.
        mPaint.setTextSize(16);
        newStatus = new NewStatus(context);
        mContext = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
    	Exist.b(Exist.a() ? 1 : 0);
    	// Runs before super.onDraw so that TextView never tries to draw a compound drawable whose
    	// bitmap has been recycled, which Canvas rejects with an exception.
    	resetDrawable();
    	
        super.onDraw(canvas);
        if (isDisplay) {
            canvas.save();
            Bitmap bmp = null;
            // Point mode, or no count set yet, draws the dot. Otherwise a count above 99 uses the
            // "new" bitmap and any other count uses the number background.
            if (mIsOnlyDrawPoint || mTip < 0) {
				bmp = newStatus.getPointBmp();
			} else if (mTip > MAX_NUM) {
                bmp = newStatus.getNewBmp();
            } else {
				bmp = newStatus.getNumBmp();
            }
            // Without a bitmap the badge is skipped; the restore keeps save and restore balanced.
            if (bmp == null) {
                canvas.restore();
                return;
            }
            int width = bmp.getWidth();
            int height = bmp.getHeight();
            int w = getTipWidth(width);
            int h = nTop;

            // The badge is skipped when the x position is not positive. For example, a 30 px view
            // with nRight 10 and a 25 px bitmap gives 30 - 10 - 25 = -5, so nothing is drawn.
            if (w > 0 && h >= 0) {
                canvas.drawBitmap(bmp, w, h, null);
                // Text is centred on the bitmap by fixed shifts: 4 px left for one digit and 9 px
                // for two, with the baseline 4 px below centre. A 20x20 bitmap at (50, 10) puts
                // "7" at x = 10 + 50 - 4 = 56 and y = 10 + 10 + 4 = 24.
                if (mTip >= 0 && mTip <= MAX_NUM && !mIsOnlyDrawPoint) {
    				if (!hasNum) {
    					canvas.drawText("", width / 2 + w - 4, height / 2 + h + 4, mPaint);
    				} else if (mTip < 10) {
    					canvas.drawText(mTip + "", width / 2 + w - 4, height / 2 + h + 4, mPaint);
                    } else {
                    	canvas.drawText(mTip + "", width / 2 + w - 9, height / 2 + h + 4, mPaint);
                    }
                }
            }
            canvas.restore();
        }
    }
    
    /**
     * In tab-number mode the badge's left edge sits 15 px right of the horizontal centre, whatever
     * the bitmap width. Otherwise the badge is right-aligned: a 100 px view with nRight 10 and a
     * 20 px bitmap gives 70.
     */
    private int getTipWidth(int width){
    	Exist.b(Exist.a() ? 1 : 0);
    	int tipWidth = 0;
    	if(mShowNum){
    		tipWidth = getMeasuredWidth() / 2 + 15;
    	}else{
    		tipWidth = getMeasuredWidth() - nRight - width;
    	}
    	return tipWidth;
    }

    /**
     * 设置小红点出现的位置
     * 
     * @param nRight
     *            右边距
     */
    public void setNRight(int nRight) {
    	Exist.b(Exist.a() ? 1 : 0);
        // Takes effect on the next draw, because no invalidate is requested here.
        this.nRight = nRight;
    }

    /**
     * 设置小红点出现的位置
     * 
     * @param nTop
     *            上边距
     */
    public void setNTop(int nTop) {
    	Exist.b(Exist.a() ? 1 : 0);
        // Like setNRight, this is only picked up by the next onDraw.
        this.nTop = nTop;
    }

    /**
     * 设置小红点出现的位置
     * 
     * @param nRight
     *            右边距
     * @param nTop
     *            上边距
     */
    public void setNRT(int nRight, int nTop) {
    	Exist.b(Exist.a() ? 1 : 0);
        this.nRight = nRight;
        this.nTop = nTop;
    }

    /**
     * 默认是小红点
     * 要设置tip
     */
    public void setNum(int tip) {
    	Exist.b(Exist.a() ? 1 : 0);
        // Any value shows the badge; a negative one still yields the dot.
        this.mTip = tip;
        setDisplayNew(true);
    }

	private boolean mIsOnlyDrawPoint = false;
    /**
     * 只绘制小红点
     * @param isOnlyDrawPoint
     */
	public void setDrawPoint(boolean isOnlyDrawPoint) {
		Exist.b(Exist.a() ? 1 : 0);
		// Point mode overrides any count. Passing false still calls setDisplayNew(true), so the
		// badge stays visible.
		mIsOnlyDrawPoint = isOnlyDrawPoint;
		setDisplayNew(true);
	}

	/**
     * 设置是否显示小红点
     * 
     * @param isDisplay
     */
    public void setDisplayNew(boolean isDisplay) {
    	Exist.b(Exist.a() ? 1 : 0);
        this.isDisplay = isDisplay;
        // Applies a default padding of 16 px on the top and right to make room for the badge. Once
        // setCustomPadding has run, later display calls leave the padding alone.
        if (isDisplay && !mIsSetPadding) {
            setPadding(0, 16, 16, 0);
        }
        // postInvalidate rather than invalidate, so this can be called off the UI thread.
        postInvalidate();
    }

	private boolean mIsSetPadding = false;

	public void setCustomPadding(int left, int top, int right, int bottom) {
		Exist.b(Exist.a() ? 1 : 0);
		setPadding(left, top, right, bottom);
		mIsSetPadding = true;
	}

    /**
     * 
     * <br>参见系统方法{@link android.widget.TextView#setCompoundDrawablesWithIntrinsicBounds(Drawable, Drawable, Drawable, Drawable)}
     * @param path				drawable路径
     * @param drawableRegion		drawable位置 {@link #LEFT},{@link #RIGHT},{@link #TOP},{@link #BOTTOM} 
     * @param width				drawable宽
     * @param height				drawable高
     */
    public void setCompoundDrawablesWithIntrinsicBounds(String path, int drawableRegion,int width,int height) {
    	Exist.b(Exist.a() ? 1 : 0);
    	// A null or empty path leaves the current drawable unchanged.
    	if(TextUtils.isEmpty(path)){
			return;
		}
		// These tags are the only record of the request. A newer call overwrites them, so
		// onImageLoaded discards any older response whose path no longer matches.
		setTag(R.id.imageview_tag, path);
		setTag(R.id.imageview_tag2, drawableRegion);
		setTag(R.id.imageview_width, width);
		setTag(R.id.imageview_height, height);
		// The image is downloaded in the background and applied on the UI thread.
		imageService.asynDownloadImageData(path, new ImageDataListener() {
			@Override
			public void onResponse(byte[] data, boolean isLoadSuccess) {
				if(data == null || data.length == 0){
					return;
				}
				final Bitmap bitmap = ImageUtil.Bytes2Bimap(data);
				// Data that fails to decode is ignored, and the previous drawable stays.
				if(bitmap != null){
					// Applied through Handler_ rather than on the download callback's thread.
					Handler_.getInstance().post(new Runnable() {
						@Override
						public void run() {
							onImageLoaded(path, bitmap);
						}
					});
				}
			}
		});
    }
    
    /**
     * 设置Drawable
     * @param path drawable路径
     * @param drawableRegion drawable位置 {@link #LEFT},{@link #RIGHT},{@link #TOP},{@link #BOTTOM} 
     * @param width drawable宽
     */
    public void setCompoundDrawablesWithIntrinsicBounds(String path, int defaultImageId, int drawableRegion,int width,int height, boolean hasImageApater){
    	// An empty path or undecodable data falls back to defaultImageId. A null or empty download
    	// sets nothing. The image is downloaded in the background and applied on the UI thread.
    	Exist.b(Exist.a() ? 1 : 0);
    	if(!TextUtils.isEmpty(path)){
			setTag(R.id.imageview_tag, path);
			setTag(R.id.imageview_tag2, drawableRegion);
			setTag(R.id.imageview_width, width);
			setTag(R.id.imageview_height, height);
			imageService.asynDownloadImageData(path, new ImageDataListener() {
				@Override
				public void onResponse(byte[] data, boolean isLoadSuccess) {
					if(data == null || data.length == 0){
						return;
					}
					final Bitmap bitmap = ImageUtil.Bytes2Bimap(data);
					Handler_.getInstance().post(new Runnable() {
						@Override
						public void run() {
							if(bitmap == null){
								// A non-empty download that cannot be decoded falls back to
								// defaultImageId.
								SoftReference<BitmapDrawable> bitmapDrawable = ImageUtil.getDrawable(mContext, defaultImageId);
								setCompoundDrawablesWithIntrinsicBounds(drawableRegion, bitmapDrawable.get());
							}else{
								onImageLoaded(path, bitmap);
							}
						}
					});
				}
			});
			// Returning here keeps the default from being applied at once; the old drawable stays
			// until the download finishes.
			return;
		}
    	// With no path the default resource is applied synchronously and without scaling.
    	SoftReference<BitmapDrawable> bitmapDrawable = ImageUtil.getDrawable(mContext, defaultImageId);
    	setCompoundDrawablesWithIntrinsicBounds(drawableRegion, bitmapDrawable.get());
    }
    
    /**
     * 设置Drawable
     * @param path drawable路径
     * @param drawableRegion drawable位置 {@link #LEFT},{@link #RIGHT},{@link #TOP},{@link #BOTTOM} 
     * @param width drawable宽
     */
    public void setCompoundDrawablesWithIntrinsicBounds(String path, int defaultImageId, int drawableRegion,int width,int height){
    	Exist.b(Exist.a() ? 1 : 0);
    	// Delegates with true for the last argument.
    	setCompoundDrawablesWithIntrinsicBounds(path, defaultImageId, drawableRegion, width, height, true);
    }
    
    
    /** 设置默认图片drawableRegion 参见{@link #setCompoundDrawablesWithIntrinsicBounds(String, int, int, int)}
     * */
    public void setCompoundDrawablesWithIntrinsicBoundsDefault(int drawableRegion,int width,int height, int defultImageId) {
    	Exist.b(Exist.a() ? 1 : 0);
    	// The default bitmap is scaled to width x height only when both are positive.
    	Bitmap drawable =  getDefaultBitmap(defultImageId, width, height);
    	setCompoundDrawablesWithIntrinsicBounds(drawableRegion, new BitmapDrawable(drawable));
    }
    
    private Bitmap getDefaultBitmap(int defutlImageid, int width, int height){
    	Exist.b(Exist.a() ? 1 : 0);
    	// The bitmap is read from a SoftReference and may be null.
    	Bitmap bitmap = ImageUtil.getLocalBitmap(mContext, defutlImageid).get();
		if(bitmap == null){
			bitmap = null;
		}else{
			if (width > 0 && height > 0) {
				bitmap = ImageUtil.scaleToSizeOrign(bitmap, width, height);
            }
		}
		return bitmap;
    }
    
    /**
     * Assigned during field initialisation, before the constructor body calls init.
     */
    private ImageService imageService = ServiceManager.get(ImageService.class);

	public void onImageLoaded(final String path, Bitmap bitmap) {
		Exist.b(Exist.a() ? 1 : 0);
		if(bitmap != null && path != null){
			// The region and size are read back from the tags written by the path-based setters.
			// They are stored as Integers and parsed through String.valueOf.
			String tagPath = getTag(R.id.imageview_tag).toString();
			if(path.equals(tagPath)){
				int drawableRegion = Integer.valueOf(String.valueOf(getTag(R.id.imageview_tag2)));
				int width = Integer.valueOf(String.valueOf(getTag(R.id.imageview_width)));
				int height = Integer.valueOf(String.valueOf(getTag(R.id.imageview_height)));
				Bitmap newBitmap = null;
        		// Scaling needs both dimensions positive; otherwise the bitmap is used at its own
        		// size.
        		if (width > 0 && height > 0) {
        			newBitmap = ImageUtil.scaleToSizeOrign(bitmap, width, height);
        		}else{
        			newBitmap = bitmap;
        		}
        		BitmapDrawable bd = new BitmapDrawable(mContext.getResources(), newBitmap);
        		// The local bd keeps the drawable strongly reachable, so get() on the next line
        		// returns it.
        		SoftReference<BitmapDrawable> bitmapDrawable = new SoftReference<BitmapDrawable>(bd);
				setCompoundDrawablesWithIntrinsicBounds(drawableRegion, bitmapDrawable.get());
			}
		}
	}
    
    private void setCompoundDrawablesWithIntrinsicBounds(int drawableRegion,Drawable drawable){
    	Exist.b(Exist.a() ? 1 : 0);
    	// Region values other than LEFT, RIGHT, TOP and BOTTOM (1 to 4) change nothing. Each
    	// branch clears the other three sides.
    	if (drawableRegion == LEFT) {
			setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		} else if (drawableRegion == RIGHT) {
			setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
		} else if (drawableRegion == TOP) {
			setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
		} else if (drawableRegion == BOTTOM) {
			setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
		}
    }
    
    /**
     * Position of the compound drawable.
     */
    public static final int LEFT = 1;

    /**
     * Position of the compound drawable.
     */
    public static final int RIGHT = 2;

    /**
     * Position of the compound drawable.
     */
    public static final int TOP = 3;

    /**
     * Position of the compound drawable.
     */
    public static final int BOTTOM = 4;
    
    /**
     * Set only by setTabNum; nothing in this class resets it to false.
     */
    private boolean mShowNum = false;
    /**设置成文本NUM模式
     * @param num
     */
    public void setTabNum(int num){
    	Exist.b(Exist.a() ? 1 : 0);
    	// Switches positioning to the centre-based formula in getTipWidth before the count is
    	// stored and the badge shown.
    	mShowNum = true;
    	setNum(num);
    }
    
    
    /** 若已设置的drawable位图已被回收，则清除所有drawable */
    private void resetDrawable(){
    	Exist.b(Exist.a() ? 1 : 0);
    	Drawable[] draws = getCompoundDrawables();
    	
    	if(draws == null || draws.length == 0){
    		return;
    	}
    	for (Drawable drawable : draws) {
    		if(!(drawable instanceof BitmapDrawable)){
    			continue;
    		}
    		BitmapDrawable bd = (BitmapDrawable)drawable;
			Bitmap bm = bd.getBitmap();
			// A single recycled bitmap clears all four compound drawables, including ones that are
			// still valid.
			if(bm != null && bm.isRecycled()){
				setCompoundDrawables(null, null, null, null);
				return;
			}
		}
    }
    

}
