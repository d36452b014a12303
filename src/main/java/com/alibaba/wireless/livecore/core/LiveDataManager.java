package com.alibaba.wireless.livecore.core;

import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailExtraData;
import com.alibaba.wireless.user.LoginStorage;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.common.VideoInfo;

/**
 * The ids of the live room being watched, read from the engine's room data, the room's extra
 * data and the signed-in user; and the room's current lottery.
 */
public class LiveDataManager {

    private static LiveDataManager sInstance;

    private AliLiveDetailExtraData mExtraData;
    private String mLotteryId;
    private String mLotteryToken;

    public static synchronized LiveDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new LiveDataManager();
        }
        return sInstance;
    }

    private VideoInfo videoInfo() {
        TBLiveDataModel model = TBLiveVideoEngine.getInstance().getLiveDataModel();
        return model == null ? null : model.mVideoInfo;
    }

    public void setAliLiveDetailExtraData(AliLiveDetailExtraData data) {
        mExtraData = data;
    }

    public AliLiveDetailExtraData getAliLiveDetailExtraData() {
        return mExtraData;
    }

    /** The room's id on this app's server. */
    public String get1688LiveId() {
        VideoInfo info = videoInfo();
        return info == null ? null : info.liveId;
    }

    /** The room's id on the live platform: its message topic. */
    public String getTBLiveId() {
        VideoInfo info = videoInfo();
        return info == null ? null : info.topic;
    }

    public String getStreamerUserId() {
        VideoInfo info = videoInfo();
        return info == null || info.broadCaster == null ? null : info.broadCaster.accountId;
    }

    public String audienceUserId() {
        return LoginStorage.getInstance().getUserId();
    }

    public void setLottery(String lotteryId, String lotteryToken) {
        mLotteryId = lotteryId;
        mLotteryToken = lotteryToken;
    }

    public String getLotteryId() {
        return mLotteryId;
    }

    public String getLotteryToken() {
        return mLotteryToken;
    }

    public void destroy() {
        mExtraData = null;
        mLotteryId = null;
        mLotteryToken = null;
    }
}
