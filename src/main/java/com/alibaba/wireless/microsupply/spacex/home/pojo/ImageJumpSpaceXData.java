/*
 * One image with a jump link and a validity window, used for the home page banner and for the
 * single image slots.
 */
package com.alibaba.wireless.microsupply.spacex.home.pojo;

/**
 * Description: 图片+跳转链接+时间控制.
 */
public class ImageJumpSpaceXData implements ITimeSettingSpaceXData {
    public String imgUrl;
    public String jumpUrl;
    public long startTime;
    public long endTime;

    @Override
    public boolean valid(long currentTimeStamp) {
        // Both bounds are inclusive, and an unset window (both 0) is valid only at timestamp 0.
        return currentTimeStamp >= startTime && currentTimeStamp <= endTime;
    }
}
