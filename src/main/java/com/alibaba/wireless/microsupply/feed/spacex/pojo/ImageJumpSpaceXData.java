/*
 * Image with a link target; valid accepts times from startTime to endTime inclusive, so 100..200
 * accepts 200 but not 201.
 */
package com.alibaba.wireless.microsupply.feed.spacex.pojo;

public class ImageJumpSpaceXData implements ITimeSettingSpaceXData {
    public String imgUrl;
    public String jumpUrl;
    public long startTime;
    public long endTime;

    @Override
    public boolean valid(long time) {
        if (time >= startTime && time <= endTime) {
            return true;
        }
        return false;
    }
}
