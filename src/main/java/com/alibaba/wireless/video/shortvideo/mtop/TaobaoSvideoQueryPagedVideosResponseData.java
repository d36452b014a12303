package com.alibaba.wireless.video.shortvideo.mtop;

import com.alibaba.wireless.video.shortvideo.model.VideoModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Answer of a paged video query: the page, or an error code.
 */
public class TaobaoSvideoQueryPagedVideosResponseData implements IMTOPDataObject {

    private int errorCode;
    private VideoModel data;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public VideoModel getData() {
        return data;
    }

    public void setData(VideoModel data) {
        this.data = data;
    }
}
