/*
 * A lazily created singleton holds the smiley text flags taken from SmileyParser and resolves the
 * drawables named smile_0 through smile_98 by resource name.
 */
package com.alibaba.wireless.wangwang.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.alibaba.wireless.util.AppUtil;

public class Smileys {
	private String[] mSmileyTexts;

	private int[] mSmileIds;

	private static Smileys instance = null;
	private Context mContext;

	private Smileys() {

	}

	/**
	 * The first call creates the instance and initialises it with the application context. That
	 * context is used for every later resource lookup.
	 */
	public static synchronized Smileys getInstance() {
		if (instance == null) {
			instance = new Smileys();
			instance.initial(AppUtil.getApplication());
		}
		return instance;
	}

	public int[] getDmileDraws(Context context) {
		if (mSmileIds == null) {
			// Passing 99 only fills the id table. The call then returns null because 99 is not
			// below 99.
			getSmileyResource(99);
		}
		return mSmileIds;
	}

	public Drawable getSmileyResource(int which) {
		if (mSmileIds == null) {
			// The table is filled once, on first use, and is indexed by smiley number from 0 to
			// 98.
			mSmileIds = new int[99];
			for (int i = 0; i < 99; i++) {
				mSmileIds[i] = mContext.getResources().getIdentifier("smile_"+i, "drawable",
						AppUtil.getApplication().getPackageName());
			}
		}
		Drawable drawable = null;
		// Any index of 99 or more yields null without a resource lookup.
		if (which < 99) {
			drawable = mContext.getResources().getDrawable(mContext.getResources().getIdentifier("smile_"+which, "drawable",
					AppUtil.getApplication().getPackageName()));
			if (drawable != null) {
				// Bounds are set to half the intrinsic size, so a 48px-wide image is laid out 24px
				// wide.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
			}
		}

		return drawable;
	}

	public void initial(Context context) {
		SmileyParser.getInstance();
		mSmileyTexts = SmileyParser.falgs;
		mContext = context;
	}

	public String[] getSmileyTexts() {
		return mSmileyTexts;
	}

	/**
	 * Clears the singleton and tears down SmileyParser. The next getInstance builds and
	 * initialises a new one.
	 */
	public static synchronized void destory() {
		if (instance != null) {
			instance = null;
		}
		instance = null;
	    SmileyParser.getInstance().destory();
	}
}
