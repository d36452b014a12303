/*
 * View-tag keys; the three values must stay distinct so data under one tag isn't overwritten.
 */
package com.alibaba.wireless.viewtracker.constants;

public class TrackerConstants {

    public static final int VIEW_TAG_PARAM = -9001; //这个tag用来设置这个View埋点相关的数据
    public static final int VIEW_TAG_UNIQUE_NAME = -9002; //这个tag用来设置view自己的id 曝光和点击会把其他数据塞到这里
    public static final int DECOR_VIEW_TAG_COMMON_INFO = -9003; //这个tag用来设置页面埋点信息
}
