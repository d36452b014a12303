/*
 * Keeps one process-wide copy of the home page configuration, parsed into HomeSpaceXData. setup()
 * registers a listener for the "homepage_banner" group and then reads the current data once. From
 * then on, each change notification replaces the cached object and posts a
 * HomeSpaceXDataChangedEvent whose data field is left unset, so subscribers call getData() to read
 * the new value. getData() returns null until setup() has run and found parseable data.
 */
package com.alibaba.wireless.microsupply.spacex.home;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.microsupply.spacex.home.pojo.HomeSpaceXData;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

import de.greenrobot.event.EventBus;

/**
 * Description: HomeBannerInfo配置中心.
 */
public class HomeSpaceXHelper {
    /**
     * Shared cache read by getData(); it can become null whenever fromJson returns null.
     */
    private static HomeSpaceXData mData = new HomeSpaceXData();

    public static void setup() {
        // The listener is registered before the initial read, so a change that arrives during
        // setup still replaces the cache.
        SpacexServiceSupport.instance().registBizGroupListener("microsupply.configcenter.Promotion", "homepage_banner", new SpacexBizGroupListener() {
            @Override
            public void onDataChange(JSON data) {
                mData = fromJson(data);
                // The event carries no payload; subscribers must read getData(), which already
                // holds the new value because the assignment comes first.
                EventBus.getDefault().post(new HomeSpaceXDataChangedEvent());
            }
        });
        mData = fromJson(SpacexServiceSupport.instance().getData("microsupply.configcenter.Promotion", "homepage_banner"));
    }

    /**
     * Round-trips the JSON through its string form so fastjson can bind it to HomeSpaceXData; a
     * null input or any parse error yields null.
     */
    public static HomeSpaceXData fromJson(JSON json) {
        if (json != null) {
            try {
                return JSON.parseObject(json.toString(), HomeSpaceXData.class);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static HomeSpaceXData getData() {
        return mData;
    }
}
