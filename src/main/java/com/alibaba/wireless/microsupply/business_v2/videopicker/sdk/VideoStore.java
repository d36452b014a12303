/*
 * Common source of paged picker videos, implemented by both the cloud and local SDKs;
 * implementations may throw MVVMException on failure.
 */
package com.alibaba.wireless.microsupply.business_v2.videopicker.sdk;

import com.alibaba.wireless.microsupply.business_v2.videopicker.sdk.pojo.VideoListData;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;

public interface VideoStore {
    VideoListData getVideos(int pageIndex, int pageSize, int dayLimit, int durationLimit) throws MVVMException;
}
