/*
 * File helpers: reading a file's byte length and rendering it as a readable size, finding and
 * creating a cache directory on external storage with a fallback next to the app's internal cache,
 * and reading only an image's bounds.
 */
package com.alibaba.wireless.photopicker.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtil {
	private final static String APP_PATH= "1688";
	private final static String CACHEDIR_NAME = "cache";
    public static long getFileByteSize(String path){
        long fildSize = 0;
        // An empty path, a missing file or a directory all give 0.
        if(!TextUtils.isEmpty(path)){
            File fl = new File(path);
            if(fl != null && fl.exists() && fl.isFile()){
                fildSize = fl.length();
            }
        }
        return fildSize;
    }

    public static String getFileSizeFormat(String path){
        // An empty path gives an empty string, while a missing file gives 0B.
        if(TextUtils.isEmpty(path))
            return "";
        else
            return formatSize(getFileByteSize(path));
    }

    private static String formatSize(long size){
        String fileSizeString="0B";

        DecimalFormat df = new DecimalFormat("#.00");
        // Units step by 1024 with two decimals: for example 1536 bytes is 1536 / 1024 = 1.5, shown
        // as 1.50KB; zero or negative sizes stay 0B.
        if (size > 0) {
            if (size < 1024) {
                fileSizeString = size + "B";
            } else if (size < 1048576) {
                fileSizeString = df.format((double) size / 1024) + "KB";
            } else if (size < 1073741824) {
                fileSizeString = df.format((double) size / 1048576) + "MB";
            } else {
                fileSizeString = df.format((double) size / 1073741824) + "GB";
            }
        }
        return fileSizeString;
    }

    /** 获取缓存目录下名为resultFile的文件 */
	public static File getCacheFile(String resultFile,Context activity) {
		File file = new File(getCacheDir(activity));
		file.mkdirs();
		return new File(file, resultFile);
	}
	/**
	 * 获取默认的图片文件存储位置
	 * @param activity
	 * @return
	 */
	public static String getCacheDir(Context activity){
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+APP_PATH;
		// When external storage is not mounted, the base moves to the parent of the app's internal
		// cache directory.
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			path=activity.getCacheDir().getParent() + "/"+APP_PATH;
		File file = new File(path, CACHEDIR_NAME);
        if(!file.exists()){
            file.mkdirs();
        }
		return file.getAbsolutePath();
	}
	public static BitmapFactory.Options getBitmapDims(String path) throws Exception {
	    // Get the dimensions of the bitmap
	    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
	    // With only bounds decoded, no bitmap is allocated; callers read the dimensions from the
	    // returned options.
	    bmOptions.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(path, bmOptions);
	    return bmOptions;
	}
}
