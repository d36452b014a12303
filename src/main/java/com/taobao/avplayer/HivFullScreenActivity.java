/*
 * Declares a full-screen activity's initial state: normal screen type, a first-run flag, video
 * width taken from the screen width when the activity is constructed, and a navigation-bar status
 * starting at -1.
 */
package com.taobao.avplayer;

import com.taobao.avplayer.utils.DWViewUtil;
import com.taobao.baseactivity.CustomBaseActivity;

public class HivFullScreenActivity extends CustomBaseActivity {

    private DWVideoScreenType mInitScreenType = DWVideoScreenType.NORMAL;//默认normal模式
    private boolean mFirst  = true;
    private int mVideoWidth = DWViewUtil.getScreenWidth();
    private int mInitNavStatus = -1;//导航栏状态

    private static class DWDetailInitData {
    }

}
