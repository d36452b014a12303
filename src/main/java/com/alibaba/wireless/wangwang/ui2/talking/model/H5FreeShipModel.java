/*
 * Free-shipping card carrying only a validity window as two strings. Its card type is "freeShip",
 * and applyUrl comes from H5Model.
 */
package com.alibaba.wireless.wangwang.ui2.talking.model;

/**
 * A free-shipping card sent into a chat.
 */
public class H5FreeShipModel extends H5Model {
    private String startTime;
    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public String getCardType() {
        return "freeShip";
    }
}
