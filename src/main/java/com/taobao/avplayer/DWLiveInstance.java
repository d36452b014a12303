/*
 * Holds live-play defaults: scenario type 0, player type 3, both decoder types 0, H.265 enabled,
 * unmuted, and an empty Builder.
 */
package com.taobao.avplayer;

public class DWLiveInstance {
    private static String TAG = "DWLiveInstance";

    static class DWLiveParams {
        int mScenarioType = 0;
        boolean mUseArtp = false;
        int mPlayerType = 3;
        int mDecoderTypeH265 = 0;
        int mDecoderTypeH264 = 0;
        boolean mShowNoWifiToast = true;
        boolean mTransH265 = true;
        boolean mH265Enable = true;
        boolean mMute = false;
    }


    public static class Builder {

    }
}
