/*
 * Loads the image strategy configuration from JSON and parses it into an ImageConfig. A copy saved
 * in the app's private files directory is preferred, and a bundled asset with the same name is the
 * fallback. saveStrategyData writes that private file, so later calls to getStrategyData read the
 * saved text instead of the asset. Read and parse failures are reported through AppMonitor alarms
 * rather than thrown, and the caller gets null when nothing could be parsed.
 */
package com.alibaba.wireless.image.quality;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.IOUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import pnf.this_.object.does.not.Exist;

public class ImageDBMgr {
    public static ImageConfig getStrategyData(){
        Exist.b(Exist.a() ? 1 : 0);
        String data = null;
        ImageConfig config = null;
        try{
            File file = getStrategyFile();
            if(file.exists()){
                data = IOUtils.readFromFile(file);
            }else {
                // Used only when no saved copy exists yet, for example on first launch before
                // saveStrategyData has run.
                data = getInitData(AppUtil.getApplication());
            }

            // An empty or null string skips parsing, so config stays null and the alarm below
            // fires.
            if(!TextUtils.isEmpty(data)){
                config = JSON.parseObject(data, ImageConfig.class);
            }

            // A config without a host2Host map is still returned; the alarm only records the bad
            // data.
            if(config == null || config.getHost2Host() == null){
                AppMonitor.Alarm.commitFail("ImageIniter", "getStrategyData", "ImageConfig data is error", data);
            }
        }catch (Exception e){
            // If reading or parsing throws, config is still null here, so the method returns null
            // instead of propagating the exception.
            AppMonitor.Alarm.commitFail("ImageIniter", "getStrategyData", e.getClass().getName(), e.getMessage());
        }

        return config;
    }

    public static synchronized void saveStrategyData(String data) throws Exception{
        IOUtils.writeToFile(getStrategyFile(), data);
    }


    private static final String STRATEGY_FILE = "imageStrategy.json";
    private static File getStrategyFile(){
        Exist.b(Exist.a() ? 1 : 0);
        // getFileStreamPath resolves the name inside the app's private files directory, the same
        // place saveStrategyData writes.
        return AppUtil.getApplication().getFileStreamPath(STRATEGY_FILE);
    }
    private static String getInitData(Context context) {
        Exist.b(Exist.a() ? 1 : 0);
        // Starts as an empty string so a missing or unreadable asset gives "", which
        // getStrategyData treats as no data.
        String data = "";
        try {
            InputStream input = context.getAssets().open(STRATEGY_FILE);
            data = IOUtils.readFromInputStream(input);
        } catch (IOException e) {
        }
        return data;
    }
}
