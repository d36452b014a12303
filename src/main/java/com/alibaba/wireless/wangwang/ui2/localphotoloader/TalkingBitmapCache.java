/*
 * Keeps one shared bitmap cache behind a singleton. getInstance builds a BitmapLruCache on its
 * first call, sized from LocalPhotoLoader.getAvailMemory(5). put, get and clear pass straight
 * through to that cache.
 */
package com.alibaba.wireless.wangwang.ui2.localphotoloader;

import android.graphics.Bitmap;

import com.alibaba.wireless.photopicker.localphotoloader.BitmapCache;
import com.alibaba.wireless.photopicker.localphotoloader.BitmapLruCache;
import com.alibaba.wireless.photopicker.localphotoloader.LocalPhotoLoader;

public class TalkingBitmapCache {
	
	private static BitmapCache mBitmapCache;
	
	private static TalkingBitmapCache instance = new TalkingBitmapCache();
	
	private TalkingBitmapCache(){
		
	}
	
	public static TalkingBitmapCache getInstance(){
		// The cache is created here rather than with the instance field, so its size is read on
		// the first getInstance call.
		if (mBitmapCache == null) {
			mBitmapCache = new BitmapLruCache((int)LocalPhotoLoader.getAvailMemory(5));
		}
		return instance;
	}
	
	public void put(String key, Bitmap bitmap){
		mBitmapCache.put(key, bitmap);
	}
	
	public Bitmap get(String key){
		return mBitmapCache.get(key);
	}
	
	public void clear(){
		mBitmapCache.clear();
	}
}
