/*
 * A vertical item that inflates a text and an image, styles them from XML attributes, and flips a
 * selected flag on each click. The flag is pushed to both children and reported to an optional
 * listener. Icons can instead come from two URLs downloaded asynchronously. Each download stores
 * its own drawable, and the two-state icon is built only once both have arrived.
 */
package com.alibaba.wireless.widget.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.divinelib.R;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.ImageUtil;

public class CheckItem extends LinearLayout implements View.OnClickListener {

	/**
	 * Mirrors the last value passed to setSelected, and onClick toggles from it.
	 */
	private boolean isSelected = false;
	private TextView mText;
	private ImageView mImg;

	/**
	 * Set by the download callbacks; each stays null until its bitmap decodes.
	 */
	private Drawable normalDrawable;
	private Drawable selectedDrawable;
	
	public CheckItem(Context context) {
		this(context, null);
	}

	public CheckItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CheckItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater.from(getContext()).inflate(R.layout.v5_home_check_item,
				this);

		LayoutParams mlp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		this.setLayoutParams(mlp);
		this.setOrientation(LinearLayout.VERTICAL);
		mText = (TextView) findViewById(R.id.v5_check_txt);
		mImg = (ImageView) findViewById(R.id.v5_check_img);

		// Attributes are read in order and each is applied only when present or nonzero, so unset
		// ones keep the inflated layout's values.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.CheckItem, defStyle, 0);

		// init font color
		ColorStateList color = typedArray
				.getColorStateList(R.styleable.CheckItem_text_color);
		if (color != null) {
			mText.setTextColor(color);
		}

		// init text
		String text = typedArray.getString(R.styleable.CheckItem_text);
		if (!TextUtils.isEmpty(text)) {
			mText.setText(text);
		}

		// init font size
		int textSize = typedArray.getDimensionPixelSize(
				R.styleable.CheckItem_text_size, 0);
		// A size of 0 means the attribute is absent. The value is already in pixels, hence
		// COMPLEX_UNIT_PX.
		if (textSize != 0) {
			mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}

		int imgWidth = typedArray.getDimensionPixelSize(
				R.styleable.CheckItem_img_weight, 0);
		int imgHeight = typedArray.getDimensionPixelSize(
				R.styleable.CheckItem_img_height, 0);

		// The cast requires the image's layout params to be LinearLayout.LayoutParams.
		LayoutParams params = (LayoutParams) mImg.getLayoutParams();
		if (imgWidth != 0) {
			params.width = imgWidth;
		}
		if (imgHeight != 0) {
			params.height = imgHeight;
		}

		int divine = typedArray.getDimensionPixelSize(
				R.styleable.CheckItem_divine, 0);
		if (divine != 0) {
			// Puts the divine gap below the image and zeroes the other three margins.
			params.setMargins(0, 0, 0, divine);
		}

		// The params are reapplied only if one of the three values changed them.
		if (imgHeight != 0 || imgWidth != 0 || divine != 0) {
			mImg.setLayoutParams(params);
		}

		Drawable back = typedArray
				.getDrawable(R.styleable.CheckItem_img_background);
		if (back != null) {
			mImg.setBackgroundDrawable(back);
		}

		// Recycled only after every attribute has been read.
		typedArray.recycle();

		setOnClickListener(this);
	}

	/**
	 * The listener is called on every call, even when the value does not change, and also for
	 * clicks.
	 */
	@Override
	public void setSelected(boolean selected) {
		mText.setSelected(selected);
		mImg.setSelected(selected);
		isSelected = selected;
		if (onCheckedChangeListener != null) {
			onCheckedChangeListener.onCheckedChanged(this, selected);
		}
	}

	public void setIconDrawable(String normalUrl, String selectedUrl) {
		setIconDrawable(normalUrl, selectedUrl, 0, 0);
	}

	/**
	 * A bitmap is scaled only when both width and height are nonzero and it differs from them. For
	 * example, 48x48 with a 96x96 image gives 48x48, while 48x0 keeps 96x96. The two callbacks may
	 * finish in either order.
	 */
	public void setIconDrawable(String normalUrl, String selectedUrl,
			final int width, final int height) {

		ImageService imageService = ServiceManager
				.get(ImageService.class);

		imageService.asynDownloadImageData(normalUrl, new ImageDataListener() {

			@Override
			public void onResponse(byte[] data, boolean immediate) {

				Bitmap image = ImageUtil.convertBytesToBitmap(data);
				if (image != null) {

					if (width != 0 && height != 0
							&& (image.getWidth() != width || image.getHeight() != height)) {
						image = ImageUtil.scaleToSize(image, width, height);
					}
					
					normalDrawable = new BitmapDrawable(getResources(), image);
					normalDrawable.setBounds(0, 0, image.getWidth(),
							image.getHeight());
					setIconDrawable();
				}
			}
		});

		imageService.asynDownloadImageData(selectedUrl, new ImageDataListener() {

			@Override
			public void onResponse(byte[] data, boolean immediate) {

				Bitmap image = ImageUtil.convertBytesToBitmap(data);
				if (image != null) {		
					
					if (width != 0 && height != 0
							&& (image.getWidth() != width || image.getHeight() != height)) {
						image = ImageUtil.scaleToSize(image, width, height);
					}	
					
					selectedDrawable = new BitmapDrawable(getResources(), image);
					selectedDrawable.setBounds(0, 0, image.getWidth(),
							image.getHeight());
					setIconDrawable();
				}
			}
		});
	}

	/**
	 * Does nothing until both drawables are set, so it runs fully only on whichever download
	 * finishes second. If either bitmap fails to decode, the icon is never replaced.
	 */
	private void setIconDrawable() {
		if (normalDrawable != null && selectedDrawable != null) {
			final StateListDrawable stateListDrawable = new StateListDrawable();      
			// The first entry matches the not-selected state and the second the selected one,
			// which follows the flag set on mImg.
			stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, normalDrawable); 
			stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable); 
			
			// post defers the change to the view's message queue, so the ImageView is changed on
			// the UI thread whatever thread the callback used.
			post(new Runnable() {
				
				@Override
				public void run() {
					mImg.setImageDrawable(stateListDrawable);
				}
			});
		}
	}
	
	public void setText(String text) {
		mText.setText(text);
	}

	/**
	 * Unlike the XML size, this value is taken in scaled pixels by TextView.setTextSize(float).
	 */
	public void setTextSize(int size) {
		mText.setTextSize(size);
	}

	/**
	 * Takes a color resource id, not a color value.
	 */
	public void setTextColor(int colorId) {
		Resources resource = getContext().getResources();
		ColorStateList csl = resource.getColorStateList(colorId);
		if (csl != null) {
			mText.setTextColor(csl);
		}
	}

	public void setImageBackground(int resd) {
		mImg.setBackgroundResource(resd);
	}

	public void setImageSrc(int resd) {
		mImg.setImageResource(resd);
	}

	public ImageView getImageView() {
		return mImg;
	}

	public TextView getTextView() {
		return mText;
	}

	private OnCheckedChangeListener onCheckedChangeListener;

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.onCheckedChangeListener = listener;
	}

	public interface OnCheckedChangeListener {
		
		public void onCheckedChanged(CheckItem item, boolean checked);
	}

	@Override
	public void onClick(View v) {
		setSelected(!isSelected);
	}
}
