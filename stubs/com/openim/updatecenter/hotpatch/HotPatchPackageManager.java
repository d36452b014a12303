// Stand-in for the OpenIM update center SDK (not served): no patch packages exist here, so a
// started check asks the fetcher for the patch list and applies nothing.
package com.openim.updatecenter.hotpatch;

import android.content.Context;
import android.util.Log;

public class HotPatchPackageManager {

    private static final HotPatchPackageManager sInstance = new HotPatchPackageManager();

    public static HotPatchPackageManager getInstance() {
        return sInstance;
    }

    public void setDataFetcher(DataFetcher fetcher) {
    }

    public void setUpdateStrategy(DefaultUpdateStrategy strategy) {
    }

    public void startHotPatch(Context context, String url, String extra, String version) {
        Log.i("HotPatchPackageManager", "hot patch check skipped, no patch service: " + url);
    }
}
