/*
 * Notice text with a link and a tag; valid is true for startTime <= time <= endTime, so unset
 * bounds of 0 accept only time 0.
 */
package com.alibaba.wireless.microsupply.feed.spacex.pojo;

public class NoticeSpaceXData implements ITimeSettingSpaceXData {
    public String text;
    public String url;
    public String tag;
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
