/*
 * Holds a navigation block's data as it comes in the mtop result: one header with its title, link,
 * colors and images, and a list of NaviItemPOJO entries, one per item shown.
 */
package com.alibaba.wireless.microsupply.home.recommend.component.data;

import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

/**
 * 这里的model是根据mtop返回结果下来的
 */
public class NaviPOJO implements ComponentData {
    public HeaderPOJO header;
    public List<NaviItemPOJO> list;

    public static class HeaderPOJO {
        // 更多图标
        public String moreIcon;
        // 标题
        public String title;
        // header 链接
        public String linkUrl;
        // header 背景图
        public String bgImg;
        // header 标题字色
        public String titleColor;
        // header 更多文字颜色
        public String moreBtnColor;
    }
}
