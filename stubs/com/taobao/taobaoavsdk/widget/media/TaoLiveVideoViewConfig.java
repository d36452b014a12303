// Stand-in for the audio/video SDK (not served): settings of a TaoLiveVideoView.
package com.taobao.taobaoavsdk.widget.media;

public class TaoLiveVideoViewConfig {
    public String mSubBusinessType;
    public int mScenarioType;
    public int mRenderType;
    public int mPlayerType;
    public int mScaleType;

    public TaoLiveVideoViewConfig(String businessId, String userId) {
    }
}
