/*
 * Sends custom tracking events to the UT analytics default tracker and reads a stored trace id
 * used as an API refer. The two-, one- and single-string overloads all end in sendUT(pageName,
 * argl, properties). That method builds a UTCustomHitBuilder with argl, attaches properties and
 * the page name when present, and sends the event. The arg2 variant does the same after storing
 * arg2 as a property. Any exception during building or sending is printed and not rethrown to the
 * caller.
 */
package com.ali.user.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.alibaba.analytics.utils.MapUtils;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.Map;
import java.util.Properties;

/**
 * UT统计埋点辅助类
 *
 */

public class UTUtil {

    /**
     * 发出UT埋点，send PV & Click
     *
     * @param pageName 页面名
     * @param argl     UT控件参数（arg1）
     * @param properties  HashMap类型参数（Properties）
     */
    public static void sendUT(String pageName, String argl, Properties properties) {
        try {
            // argl becomes the event argument of the custom hit.
            UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(argl);

            if (properties != null){
                // The Properties are converted to a String map before being set on the builder.
                Map<String, String> stringProperties = MapUtils.convertPropertiesToMap(properties);
                builder.setProperties(stringProperties);
            }

            //pageName 不为空的时候才打点pageName
            if (TextUtils.isEmpty(pageName) == false) {
                builder.setEventPage(pageName);
            }

            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发出UT埋点，send PV & Click
     *
     * @param pageName 页面名
     * @param argl     UT控件参数（arg1）
     * @param arg2     UT控件参数（arg2）
     * @param properties  HashMap类型参数（Properties）
     */
    public static void sendUT(String pageName, String argl, String arg2, Properties properties) {
        try {
            UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(argl);

            // A missing Properties object is replaced so that arg2 has somewhere to go; when one
            // is passed in, arg2 is written into the caller's own object.
            if (properties == null){
                properties = new Properties();
            }

            if (TextUtils.isEmpty(arg2) == false) {
                // For example, arg2 "x" with no properties sends {_field_arg2=x}; an empty arg2
                // adds nothing.
                properties.setProperty("_field_arg2", arg2);
            }

            if (properties != null){
                Map<String, String> stringProperties = MapUtils.convertPropertiesToMap(properties);
                builder.setProperties(stringProperties);
            }

            //pageName 不为空的时候才打点pageName
            if (TextUtils.isEmpty(pageName) == false) {
                builder.setEventPage(pageName);
            }

            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发出UT埋点，send PV & Click
     *
     * @param pageName 页面名
     * @param argl     UT控件参数（arg1）
     */
    public static void sendUT(String pageName, String argl) {
        // Delegates with no properties.
        sendUT(pageName, argl, null);
    }

    /**
     * 发出UT埋点，send PV & Click
     *
     * @param argl     UT控件参数（arg1）
     * @param properties  HashMap类型参数（Properties）
     */
    public static void sendUT(String argl, Properties properties) {
        // Delegates with no page name, so no event page is set.
        sendUT(null, argl, properties);
    }

    /**
     * 发出UT埋点，send Click
     *
     * @param argl     UT控件参数（arg1）
     */
    public static void sendUT(String argl) {
        // Sends with neither a page name nor properties, so the event carries only argl.
        sendUT(null, argl, null);
    }

    /**
     * EagleEye ID用作Api Refer
     */
    public static String getApiRefer() {
        // This default is returned when there is no application context or no stored value.
        String refer = "No Event Trace";
        if (DataProviderFactory.getApplicationContext() != null) {
            // Reads the eventTrace key from the userinfo preferences; MODE_MULTI_PROCESS asks
            // Android to reload values written by other processes.
            SharedPreferences shared = DataProviderFactory.getApplicationContext().getSharedPreferences("userinfo", Context.MODE_MULTI_PROCESS);
            refer = shared.getString("eventTrace", refer);
        }
        return refer;
    }
}
