/*
 * Cache stored in one ChocolateCache file per instance, opened by init on the first operation.
 * With external storage mounted the file goes under the storage root, otherwise under the app's
 * cache directory. In both cases the subdirectory is cacheDir, replaced by the external files path
 * relative to the storage root when that resolves, and the file name is fileName. The file's size
 * limit is a fraction of the filesystem's total capacity. Until init succeeds, every operation
 * retries it and returns null, false or 0.
 */
package com.alibaba.wireless.cache.support;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.alibaba.wireless.cache.DeletableCache;
import com.alibaba.wireless.cache.PersistedCache;
import com.alibaba.wireless.core.util.Log;
import com.taobao.cache.ChocolateCache;

import java.io.File;

public class PersistedCacheImpl implements DeletableCache, PersistedCache {
	private static String TAG = "PersistedCache";
	
    /**
     * Divisors of total filesystem size: external storage gets 1/204 of it, the app cache
     * filesystem 1/512 scaled by appCacheFactor.
     */
    private static final int SDCARD_PROPORTION = 204;
    private static final int APPCACHE_PROPORTION = 512;
    
    /**
     * Floors applied before the persisted fraction: 20 MiB external, 5 MiB internal.
     */
    private static final int MIN_SDCARD_CAPACITY = 20 *1024 *1024;
    private static final int MIN_APPCACHE_CAPACITY = 5 *1024 *1024;
    
    /**
     * Share of the computed budget given to the file, so the smallest limits are 4194304 bytes
     * external and 1048576 bytes internal.
     */
    private static final float PERSISTED_PROPORTION = (float) 0.2;
    
    /**
     * Per instance, unlike DeletableCacheImpl's static flag; set only after the ChocolateCache has
     * been opened.
     */
    private boolean isInit = false;
    
    /**
     * Subdirectory used when the external files directory cannot be resolved.
     */
    private String cacheDir = "1688";
    /**
     * Scales the internal budget; at 0.0 the internal branch never opens a file, so init keeps
     * returning false while storage is unmounted.
     */
    private float appCacheFactor = (float) 1.0;
    
    private Context context;
    private String fileName;
    private ChocolateCache persistedCache;
    
    public PersistedCacheImpl(Context context, String fileName){
    	this.context = context;
    	this.fileName = fileName;
    }
    
	/**
	 * Takes effect only before the first init and only if the external files directory does not
	 * resolve, since init overwrites cacheDir otherwise.
	 */
	public void setCacheDir(String _cacheDir) {
		cacheDir = _cacheDir;
	}
	
    /**
     * Synchronized and re-checks isInit, so concurrent first calls open the file once.
     */
    private synchronized boolean init(Context context) {
        if (isInit) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= 8 && context != null) {
            String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            File cacheFileDir = null;
            try {
                cacheFileDir = context.getExternalFilesDir(null);
            } catch (Exception e) {
            }
            if (cacheFileDir != null){
                String cacheDirPath = cacheFileDir.getAbsolutePath();
                if ((cacheDirPath != null) && (cacheDirPath.length() != 0)) {
                    int index = cacheDirPath.indexOf(sdcardPath);
                    if (0 == index) {
                        cacheDirPath = cacheDirPath.substring(sdcardPath.length(), cacheDirPath.length());
                    }
                }
                cacheDir = cacheDirPath;
            }
        }
        String dir = cacheDir;
        String state = Environment.getExternalStorageState();
        if (state == null || !state.equals(Environment.MEDIA_MOUNTED)) {
            // Without a Context or with a zero factor nothing is opened and init returns false, so
            // the next operation tries again.
            if ((context != null) && (appCacheFactor != (float) 0.0)) {
            	String appPath = context.getCacheDir().getAbsolutePath();
            	// Falls back to the files directory when the cache directory path is empty.
            	if(TextUtils.isEmpty(appPath)){
            		appPath = context.getFilesDir().getPath();
            	}
                StatFs sfs = new StatFs(appPath);
                long blocksize = sfs.getBlockSize();
                long blockcount = sfs.getBlockCount();
                long totalSize = blocksize * blockcount;
                // Example: a 1 GiB filesystem with factor 1.0 gives 1073741824 / 512 = 2097152,
                // raised to the 5 MiB floor, so the file limit is 1048576 bytes.
                totalSize = (long) (totalSize * appCacheFactor / APPCACHE_PROPORTION);
                if (totalSize < MIN_APPCACHE_CAPACITY) {
                    totalSize = MIN_APPCACHE_CAPACITY;
                }
                long pSize = (long) (totalSize * PERSISTED_PROPORTION);
                File dirFile = new File(appPath, dir);
                File permanentFile = new File(dirFile, fileName);
                // The file sits at appPath/dir/fileName; dir may be the external-relative path
                // even though the base here is internal.
                persistedCache = ChocolateCache.open(permanentFile.getAbsolutePath(), (int) pSize);
                isInit = true;
            }
        }
        else {
            String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            StatFs sfs = new StatFs(sdcardPath);
            long blocksize = sfs.getBlockSize();
            long blockcount = sfs.getBlockCount();
            long totalSize = blocksize * blockcount;
            // Example: a 32 GiB card gives 34359738368 / 204 = 168430090 bytes, and 0.2 of that,
            // about 33.7 MB, becomes the file limit.
            totalSize = totalSize / SDCARD_PROPORTION;
            if (totalSize < MIN_SDCARD_CAPACITY) {
                totalSize = MIN_SDCARD_CAPACITY;
            }
            long pSize = (long) (totalSize * PERSISTED_PROPORTION);
            File dirFile = new File(sdcardPath, dir);
            File persistedFile = new File(dirFile, fileName);
            // The file sits at the storage root joined with dir and fileName.
            persistedCache = ChocolateCache.open(persistedFile.getAbsolutePath(), (int) pSize);
            isInit = true;
        }
        return isInit;
    }
	
    @Override
    public boolean putCache(String key, Object data) {
        // Unsynchronized fast check; init re-checks under the lock.
        if (!isInit) {
            if (!init(context)) {
                return false;
            }
        }
        // Null data or a serialization failure gives a null value, which is passed to write
        // unchanged.
        byte[] value = CacheTool.toByteData(key, data);
        return persistedCache.write(key, value);
    }
    
	@Override
	public Object getCache(String key) {
        if(!isInit){
        	if (!init(context)) {
        		return null;
        	}
        }
        ChocolateCache.CacheObject cacheObject = persistedCache.read(key);
        if (cacheObject == null){
            return null;
        }
        return CacheTool.toObjectData(key, cacheObject.mData);
	}

	@Override
	public boolean removeCache(String key) {
        if (!isInit) {
            if (!init(context)) {
                return false;
            }
        }
        boolean result = false;
        // Exceptions from the store are logged and reported as false; put and get have no such
        // guard.
        try {
            result = persistedCache.remove(key, 2);
        }
        catch (Exception e) {
        	Log.e("CacheManager", "remove cache data failed! key=" + key);
        }
        return result;
	}

	/**
	 * Like the methods above, this and clean open the cache file on first use; 0 or false when it
	 * cannot be opened.
	 */
	@Override
	public long getCacheSize() {
        if (!isInit) {
            if (!init(context)) {
                return 0;
            }
        }
		return persistedCache.getCacheSize();
	}

	@Override
	public boolean clean() {
        if (!isInit) {
            if (!init(context)) {
                return false;
            }
        }
		return persistedCache.clear();
	}
}
