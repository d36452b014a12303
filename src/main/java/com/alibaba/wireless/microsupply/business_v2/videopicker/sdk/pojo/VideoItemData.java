/*
 * Plain mutable holder for one picker video: id, path, cover URL, duration and a data type code,
 * with getters and setters and no validation.
 */
package com.alibaba.wireless.microsupply.business_v2.videopicker.sdk.pojo;

public class VideoItemData {
    private long id;
    private String path;
    private String coverUrl;
    private long duration;
    private int dataType;

    public VideoItemData() {
    }

    /**
     * Creates a placeholder that carries only a type code; id, path, cover and duration stay at
     * their defaults.
     */
    public VideoItemData(int type) {
        this.dataType = type;
    }

    /**
     * Both SDKs use this constructor; duration is left at 0 here and set separately when it is
     * known.
     */
    public VideoItemData(long id, String path, String coverUrl) {
        this.id = id;
        this.path = path;
        this.coverUrl = coverUrl;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
}
