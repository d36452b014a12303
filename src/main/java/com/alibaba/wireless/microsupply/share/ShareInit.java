/*
 * Sets up the Douyin open SDK with the key in DOUYIN_CLIENT_KEY and registers two Dinamic event
 * handlers for changing a distributed item's title and picture. Exceptions from the handler
 * registration are swallowed.
 */
package com.alibaba.wireless.microsupply.share;

import com.alibaba.wireless.microsupply.share.event.MSDistributeChangePicEvent;
import com.alibaba.wireless.microsupply.share.event.MSDistributeChangeTitleEvent;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.taobao.android.dinamic.Dinamic;

public class ShareInit {
    /**
     * Public and mutable; init reads it once when building the SDK config, so a change made after
     * init has no effect.
     */
    public static String DOUYIN_CLIENT_KEY = "YOUR_DOUYIN_CLIENT_KEY";

    public static void init() {
        // 初始化sdk
        DouYinOpenApiFactory.init(new DouYinOpenConfig(DOUYIN_CLIENT_KEY));
        try {
            Dinamic.registerEventHandler("distributeEditTitle", new MSDistributeChangeTitleEvent());
            Dinamic.registerEventHandler("distributeChangePic", new MSDistributeChangePicEvent());
        } catch (Exception e) {
            //ignore
        }
    }
}
