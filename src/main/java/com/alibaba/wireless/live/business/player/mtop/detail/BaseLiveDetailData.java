/*
 * Live video data extended with a cover image, audience and like counts, push stream settings, a
 * degrade plan and a redirect link for playback errors.
 */
package com.alibaba.wireless.live.business.player.mtop.detail;

import com.taobao.taolive.sdk.model.common.VideoInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BaseLiveDetailData extends VideoInfo implements IMTOPDataObject {
    public String coverImg;// 封面图
    public long totalJoinCount; // 观看人数

    public String inputStreamUrl;// 推流地址
    public int inputCodeLevel;// 推流 推荐的采集终端的码率
    public long praiseCount;//所有主播的总赞数


    public DegradeInfo degradeInfo; //降级方案

    /**
     * Degrade plan holding a fallback link and a CDN degrade flag.
     */
    public static class DegradeInfo implements IMTOPDataObject {
        public String degradeUrl;
        public boolean cdnDegrade;
    }

    // 播控错误后的跳转链接
    public String playErrorRedirectUrl;
}
