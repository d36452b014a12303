/*
 * Contract that the host app implements so shared bundle code can get app-specific values: a
 * provider authority, launch intents, notification icon resources and colour, and a parameter map.
 */
package com.alibaba.wireless.sharelibrary.app;

import android.content.Intent;

import com.alibaba.wireless.sharelibrary.IBundleBase;

import java.util.HashMap;

public interface  IApp  extends IBundleBase {
    /**
     * 获取默认的provider
     * @return
     */
    public String getDefaultProviderAuthority();
    public Intent getWangwangIntent();
    /**
     * 启动默认首页
     * @return
     */
    public Intent getHomeIntent();

    /**
     * notification小图标
     * @return
     */
    public  int getNotifySmallIcon();

    /**
     * notification大图标
     * @return
     */
    public  int getNotifyBigIcon();

    /**
     * Unlike the two icon methods, which return int resource ids, the colour is returned as a
     * String.
     */
    public   String getNotifySmallIconBackgroundColor();

    public HashMap<String, Object> getWWParams();
}
