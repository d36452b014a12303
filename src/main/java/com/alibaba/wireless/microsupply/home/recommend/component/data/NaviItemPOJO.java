package com.alibaba.wireless.microsupply.home.recommend.component.data;

import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 这里的model是根据mtop返回结果下来的
 */
public class NaviItemPOJO implements IMTOPDataObject {
    // 标签background颜色
    public String  tagBgColor;
    // 链接
    public String  linkUrl;
    // 主标题
    public String  mainTitle;
    // 排行标题
    public String  rankTitle;
    // 主图url
    public String  mainPic;
    // 是否曝光过，默认false
    public boolean exposed;

    /**
     * 埋点expo
     */
    public TrackInfoDo trackInfo;
}
