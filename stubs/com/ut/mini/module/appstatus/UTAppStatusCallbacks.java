// Stand-in for the UT user-tracking SDK (not served): activity callbacks plus the app's switches between foreground and background.
package com.ut.mini.module.appstatus;

import android.app.Application;

public interface UTAppStatusCallbacks extends Application.ActivityLifecycleCallbacks {
    void onSwitchBackground();

    void onSwitchForeground();
}
