/*
 * Keeps one cached splash ad: a bitmap file, its source URL, the jump link and the display window,
 * all stored in InitDataPre or the app files directory. Five seconds after the singleton is first
 * loaded, it fetches the ad on a background thread. It then downloads the image only when the URL
 * changed or the file is missing. AdLayout reads the cached image, link and window later through
 * getSplashImage, getJumpUrl and isImageValid.
 */
package com.alibaba.wireless.microsupply.ad;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.microsupply.ad.model.AdItem;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.FileUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class AdService {

    private static final String SPLASH_PLACE = "splash";
    /**
     * This name serves both as the preference key for the last downloaded URL and as the bitmap
     * file name in the files directory.
     */
    private static final String SPLASH_IMAGE = "splash_image";
    private static final String SPLASH_START_TIME = "splash_start_time";
    private static final String SPLASH_END_TIME = "splash_end_time";

    /**
     * Eagerly created, so loading the class schedules the delayed download in the constructor.
     */
    private static AdService sInstance = new AdService();
    private AdService(){
        Handler_.getInstance(false).postDelayed(new Runnable() {
            @Override
            public void run() {
                downloadDynamicSplash();
            }
        }, 5000);
    }


    public static AdService getInstance(){
        return sInstance;
    }




    /**
     * Empty when the last fetch had no link; null only if no fetch has stored one yet.
     */
    public String getJumpUrl(){
        return InitDataPre.getInstance().getString(SPLASH_PLACE, null);
    }

    public Drawable getSplashImage() {
        Bitmap bmp = FileUtil.readBitmapFromFile(AppUtil.getApplication(),  "splash_image");
        if (bmp != null) {
            return new BitmapDrawable(AliBaseApplication.getInstance().getResources(), bmp);
        } else {
            return null;
        }
    }

    /**
     * The network and disk work runs in AliThreadPool's background runner, never on the caller's
     * thread.
     */
    public void downloadDynamicSplash() {
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                String path = getSplashImageUrl();
                // Clearing the stored URL forces a fresh download when a non-empty URL returns.
                if(TextUtils.isEmpty(path)){
                    InitDataPre.getInstance().setString(SPLASH_IMAGE, "");
                    return ;
                }
                String lastDate = InitDataPre.getInstance().getString(SPLASH_IMAGE, "");
                // Skips the download only when the URL is unchanged and the file is still present.
                if (path.equals(lastDate)) {
                    File f = new File(AppUtil.getApplication().getFilesDir(), SPLASH_IMAGE);
                    if (f.exists() && f.isFile()) {
                        return;
                    }
                }

                byte[] data = getDynamicSplash(path);
                if (data != null) {
                    FileUtil.saveBitmapToFile(AppUtil.getApplication(), SPLASH_IMAGE, ImageUtil.Bytes2Bimap(data));
                } else {
                    // The URL is still recorded below, but because the file is gone, the next run
                    // with the same URL downloads it again.
                    FileUtil.deleteBitmapFile(AppUtil.getApplication(), SPLASH_IMAGE);
                }
                InitDataPre.getInstance().setString(SPLASH_IMAGE, path);
            }
        });
    }

    /**
     * Null and zero-length downloads both come back as null, so the caller deletes the file.
     */
    private byte[] getDynamicSplash(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        byte[] result = ServiceManager.get(ImageService.class).syncDownloadImageData(path);
        if (result == null || result.length == 0) {
            return null;
        }
        return result;
    }

    private String getSplashImageUrl() {
        return getSplashImageUrlRemoteFetch();
    }

    /**
     * Turns the fetched item into an AdItem and persists its link and time window as a side
     * effect. It returns the image URL only when adItem.available() holds, otherwise an empty
     * string.
     */
    private String getSplashImageUrlRemoteFetch(){
        JSONObject jsonObject = AdDataSource.remoteFetch();
        if (jsonObject == null || jsonObject.size() == 0) {
            return "";
        }
        AdItem adItem = new AdItem();
        adItem.setImageUrl(jsonObject.getString("imageUrl"));
        adItem.setJumpUrl(jsonObject.getString("linkUrl"));
        String dateFormat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        try {
            // A malformed or missing date is only logged, and that time keeps AdItem's existing value.
            adItem.setStartTime(sdf.parse(jsonObject.getString("startTime")).getTime());
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
        try {
            adItem.setEndTime(sdf.parse(jsonObject.getString("endTime")).getTime());
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
        String path = "";
        String jumpUrl = "";
        if (adItem.available()) {
            path = adItem.getImageUrl();
            jumpUrl = adItem.getJumpUrl();
        }

        // With no usable image URL, any old bitmap is removed so it can no longer be shown.
        if (TextUtils.isEmpty(path)) {
            FileUtil.deleteBitmapFile(AppUtil.getApplication(), SPLASH_IMAGE);
        }
        if (!TextUtils.isEmpty(jumpUrl)) {
            InitDataPre.getInstance().setString(SPLASH_PLACE, jumpUrl);
        } else {
            InitDataPre.getInstance().setString(SPLASH_PLACE, "");
        }
        // The window is stored even when the item is not available, and isImageValid reads exactly
        // these two values.
        InitDataPre.getInstance().setLong(SPLASH_START_TIME, adItem.getStartTime());
        InitDataPre.getInstance().setLong(SPLASH_END_TIME, adItem.getEndTime());

        return path;
    }

    /**
     * Both ends are inclusive: with start 1000 and end 2000, a server time of 2000 is valid and
     * 2001 is not.
     */
    public boolean isImageValid() {
        long startTime = InitDataPre.getInstance().getLong(SPLASH_START_TIME);
        long endTime = InitDataPre.getInstance().getLong(SPLASH_END_TIME);
        long currentTime = TimeStampManager.getServerTime();
        if (currentTime < startTime || currentTime > endTime) {
            return false;
        }
        return true;
    }

}
