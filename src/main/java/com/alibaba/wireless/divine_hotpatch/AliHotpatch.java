package com.alibaba.wireless.divine_hotpatch;

import android.app.Application;

import com.alibaba.wireless.core.util.Log;

/**
 * Hot patches of the app: set up with the app's version and channel; a patch link (from a scanned
 * code) is noted. There is no patch service in this build, so no patch is downloaded or applied.
 */
public class AliHotpatch {
    private static String sVersion;
    private static String sAppName;

    public static synchronized void init(Application application, String version, String ttid, String appName) {
        sVersion = version;
        sAppName = appName;
    }

    public static void downloadPatchByScanUrl(String url) {
        Log.i("AliHotpatch", "patch link " + url + " for " + sAppName + " " + sVersion + ": no patch service here");
    }
}
