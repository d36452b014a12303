package com.alibaba.wireless.wangwang.ui2.talking.model;

/**
 * A recorded voice clip to send: file path and length in seconds.
 */
public class VoiceModel {
    private String path;
    private int duration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
