/*
 * Keeps a process-wide copy of the homepage promotion configuration read from
 * SpacexServiceSupport. setup first registers a change listener and then reads the current value.
 * Both results are parsed by fromJson into the shared static mData, which getData returns. Each
 * change replaces mData and posts a HomeSpaceXDataChangedEvent with no payload, so subscribers get
 * the new value through getData.
 */
package com.alibaba.wireless.microsupply.feed.spacex;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.microsupply.feed.spacex.pojo.HomeSpaceXData;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

import de.greenrobot.event.EventBus;

public class HomeSpaceXHelper {

    public static final String PROMOTION_BIZ_GROUP = "microsupply.configcenter.Promotion";
    private static HomeSpaceXData mData = new HomeSpaceXData();

    public static void setup() {
        SpacexServiceSupport
                .instance()
                .registBizGroupListener(PROMOTION_BIZ_GROUP, "homepage_banner", new SpacexBizGroupListener() {
                    @Override
                    public void onDataChange(JSON data) {
                        mData = fromJson(data);
                        EventBus.getDefault().post(new HomeSpaceXDataChangedEvent());
                    }
                });

        mData = fromJson(SpacexServiceSupport
                .instance()
                .getData(PROMOTION_BIZ_GROUP, "homepage_banner"));

    }

    /**
     * Returns null for null input or when parsing throws, so mData, and with it getData, can be
     * null.
     */
    public static HomeSpaceXData fromJson(JSON jsonObject) {

        if (jsonObject != null) {
            try {
                return JSON.parseObject(jsonObject.toString(), HomeSpaceXData.class);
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
