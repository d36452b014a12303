package com.alibaba.wireless.video.shortvideo.tab;

/**
 * One tab of the short-video page (from the config "short_video_tab"): its title, its page's url, its type
 * ("video": the feed, "cybert": a dynamic page) and whether it shows a red dot.
 */
public class TabBean {
    public String title;
    public String url;
    public String type;
    public boolean hasRedDot;

    public TabBean() {
    }

    public TabBean(String title, String url, String type, boolean hasRedDot) {
        this.title = title;
        this.url = url;
        this.type = type;
        this.hasRedDot = hasRedDot;
    }
}
