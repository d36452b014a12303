// Stand-in for the live SDK (not served): the data of the live room being watched.
package com.taobao.taolive.sdk.model;

import com.taobao.taolive.sdk.model.common.VideoInfo;

public class TBLiveDataModel {
    public VideoInfo mVideoInfo;
}
