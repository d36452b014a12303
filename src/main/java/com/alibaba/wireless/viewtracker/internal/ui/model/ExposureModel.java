/*
 * Plain data for one exposure event; params stays null until assigned.
 */
package com.alibaba.wireless.viewtracker.internal.ui.model;

import java.util.HashMap;

// 曝光事件的数据模型
public class ExposureModel {
    public String tag;
    public long beginTime = 0;
    public long endTime = 0;
    public HashMap<String, String> params;
}
