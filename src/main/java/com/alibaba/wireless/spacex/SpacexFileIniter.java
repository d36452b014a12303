/*
 * Seeds the spacex cache from bundled assets: each file under the asset folder "spacex" is read,
 * parsed as a JSON list and stored in SpacexStoreSupport under its file name.
 */
package com.alibaba.wireless.spacex;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.monitor.SpaceXMonitor;
import com.alibaba.wireless.spacex.support.SpacexStoreSupport;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.FileUtil;

import java.io.IOException;
import java.util.List;

public class SpacexFileIniter {
    public static final String TAG = SpacexFileIniter.class.getSimpleName();

    public void init(){
        String[] files = null;
        try {
            files = AppUtil.getApplication().getAssets().list("spacex");
            for (String file : files) {
                String configData = FileUtil.readAsset("spacex/" + file);
                List dataList = JSONObject.parseObject(configData, List.class);
                // A one-element list is stored as its single element and a longer list as the
                // whole list; an empty list stores nothing.
                if (dataList.size() == 1) {
                    SpacexStoreSupport.instance().putChache(file, dataList.get(0));
                } else if (dataList.size() > 1) {
                    SpacexStoreSupport.instance().putChache(file, dataList);
                }
            }

        } catch (IOException e) {
            // The loop sits inside the try, so an IOException here also skips every file not yet
            // processed.
            SpaceXMonitor.e(TAG, SpacexUtils.getExceptionMsg("Init spacex data in apk assets fail!", e));
        }
    }
}
