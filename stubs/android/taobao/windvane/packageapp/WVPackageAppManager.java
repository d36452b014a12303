// Stand-in for the WindVane web container SDK (not served): offline page packages; none are downloaded here.
package android.taobao.windvane.packageapp;

import android.content.Context;

public class WVPackageAppManager {
    private static final WVPackageAppManager instance = new WVPackageAppManager();

    public static WVPackageAppManager getInstance() {
        return instance;
    }

    public void init(Context context, boolean isMainProcess) {
    }
}
