/*
 * Deletable cache backed by the static Cache store. Every operation first runs a one-time static
 * setup that points Cache at the app's external files directory. Values are encoded through
 * CacheTool before Cache.write and decoded after Cache.read. Because the store and the init flag
 * are static, every instance works on the same data.
 */
package com.alibaba.wireless.cache.support;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;

import com.alibaba.wireless.cache.DeletableCache;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.cache.Cache;
import com.taobao.cache.ChocolateCache;

import java.io.File;

@SuppressLint("NewApi")
public class DeletableCacheImpl implements DeletableCache {

	private static boolean isInit = false;

	public static void init() {
		// API 8 is the first level with getExternalFilesDir; below it no directory is set.
		if (Build.VERSION.SDK_INT >= 8) {
			String state = Environment.getExternalStorageState();
			// Multi-process support is turned on only when external storage is not mounted.
			if (!"mounted".equals(state)) {
				Cache.supportMultiProcess(AppUtil.getApplication());
			}

			String sdcardPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			File cacheFileDir = null;
			try {
				// An exception leaves the directory null, so setCacheDir is skipped.
				cacheFileDir = AppUtil.getApplication().getExternalFilesDir(null);
			} catch (Exception e) {
			}
			if (cacheFileDir != null) {
				String cacheDirPath = cacheFileDir.getAbsolutePath();
				if ((cacheDirPath != null) && (cacheDirPath.length() != 0)) {
					// Strips the storage root so the path passed on is relative to it, e.g.
					// /storage/emulated/0/Android/data/app/files becomes /Android/data/app/files.
					int index = cacheDirPath.indexOf(sdcardPath);
					if (index == 0) {
						cacheDirPath = cacheDirPath.substring(sdcardPath.length(),
								cacheDirPath.length());
					}
				}
				Cache.setCacheDir(cacheDirPath);
			}
		}
	}
	
	/**
	 * The flag is static, so once any instance has run init, later calls on every instance skip
	 * it.
	 */
	private synchronized void checkInit(){
		if(!isInit){
			init();
			isInit = true;
		}
	}

	@Override
	public boolean putCache(String key, Object value) {
		checkInit();
		byte[] bytedata = CacheTool.toByteData(key, value);
		// A null value or a serialization failure returns false without writing.
		if(bytedata == null){
			return false;
		}
		return Cache.write(key, bytedata, 2);
	}

	@Override
	public Object getCache(String key) {
		checkInit();
		ChocolateCache.CacheObject cacheObject = Cache.read(key);
		if (cacheObject == null) {
			return null;
		}
		return CacheTool.toObjectData(key, cacheObject.mData);
	}

	@Override
	public boolean removeCache(String key) {
		checkInit();
		return Cache.remove(key, 2);
	}

	@Override
	public long getCacheSize() {
		checkInit();
		return Cache.getCacheSize();
	}

	@Override
	public boolean clean() {
		checkInit();
		return Cache.clear();
	}
}
