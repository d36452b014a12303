/*
 * Shared contract for the cloud and device video loaders; each implementation uses only some of
 * the four arguments.
 */
package com.alibaba.wireless.microsupply.feed.videopicker.sdk;

import com.alibaba.wireless.microsupply.business_v2.videopicker.sdk.pojo.VideoListData;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;

public interface VideoStore {
    VideoListData getVideos(int pageNo, int pagesize, int limitDay,int duration) throws MVVMException;
}
