// Stand-in for the scanner SDK (not served): its decode tracking goes to the log.
package com.taobao.ma.common.usertrack;

import android.util.Log;

import com.taobao.ma.common.constants.MaConstants;

public class UTLogger {

    public static void userTrack(String key, String value) {
        Log.d(MaConstants.UT_EVENT_NAME, key + "=" + value);
    }
}
