/*
 * One notice entry with text, link and tag, valid only inside its inclusive startTime to endTime
 * window.
 */
package com.alibaba.wireless.microsupply.spacex.home.pojo;

/**
 * Description: 公告.
 */
public class NoticeSpaceXData implements ITimeSettingSpaceXData {
    public String text;
    public String url;
    public String tag;
    public long startTime;
    public long endTime;

    @Override
    public boolean valid(long currentTimeStamp) {
        // Inclusive on both ends; if startTime is greater than endTime, no timestamp passes.
        return currentTimeStamp >= startTime && currentTimeStamp <= endTime;
    }
}
