/*
 * Parse target for the promotion config: lists of banners and notices, plus three single
 * image-and-link entries.
 */
package com.alibaba.wireless.microsupply.feed.spacex.pojo;

import java.util.List;

public class HomeSpaceXData {
    public List<ImageJumpSpaceXData> banner;
    public List<NoticeSpaceXData> notice;

    public ImageJumpSpaceXData forwardtip;
    public ImageJumpSpaceXData guide;
    public ImageJumpSpaceXData floatingview;
}
