package com.alibaba.wireless.video.shortvideo.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Answer of the short-video detail request (TaobaoSvideoGetVideoDetailRequest): the video.
 */
public class TaobaoSvideoGetVideoDetailResponseData implements IMTOPDataObject {
    public VideoDetailData model;
}
