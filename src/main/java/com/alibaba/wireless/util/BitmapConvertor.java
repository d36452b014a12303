package com.alibaba.wireless.util;

import android.graphics.Bitmap;

/**
 * Has no abstract methods; both conversions do nothing unless a subclass overrides them.
 */
public abstract class BitmapConvertor {
	
	/**
	 * 默认实现返回null，由子类覆盖
	 * @param bitmap
	 * @return
	 */
	public Bitmap convertTo(Bitmap bitmap){
		return null;
	}
	
	
	/**
	 * 默认实现为空，由子类覆盖
	 * @param outBitmap
	 * @param bitmap
	 */
	public void convertTo(Bitmap outBitmap,Bitmap bitmap){
		
	}
}
