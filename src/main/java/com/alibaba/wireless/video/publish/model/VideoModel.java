package com.alibaba.wireless.video.publish.model;

/**
 * A video to upload: the local file and cover, the name it is stored under and its length.
 */
public class VideoModel {
    public String localFilePath;
    public String fileName;
    public String localCoverImageUrl;
    public int duration;
}
