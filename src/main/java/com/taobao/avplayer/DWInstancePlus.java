/*
 * Holds default settings in a nested parameter class: scenario type 2, player type 3, both decoder
 * types 0, close and first-play UT on, background mode on, video cache, MSG and background video
 * off, normal screen, VIDEO instance type. The Builder declares no members.
 */
package com.taobao.avplayer;

public class DWInstancePlus {
    private static String TAG = "DWInstancePlus";

    static class DWPlusParams {
        int mScenarioType = 2;
        boolean mNeedCloseUT = true;
        boolean mNeedFirstPlayUT = true;
        boolean mNeedVideoCache = false;
        boolean mNeedMSG = false;
        boolean mBackgroundMode = true;
        boolean mBackgroundVideo = false;
        boolean mPauseInBackground = false;
        DWVideoScreenType mInitVideoScreenType = DWVideoScreenType.NORMAL;
        DWInstanceType mDWInstanceType = DWInstanceType.VIDEO;
        int mPlayerType = 3;
        int mDecoderTypeH265 = 0;
        int mDecoderTypeH264 = 0;
        boolean mShowNoWifiToast = true;
        boolean mTransH265 = true;
        boolean mH265Enable = true;
        boolean mUseArtp = false;
    }

    public static class Builder {

    }
}
