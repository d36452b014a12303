package com.alibaba.wireless.update.updateversion;

import android.app.Activity;
import android.app.Application;

import com.alibaba.wireless.core.Service;

/**
 * Checks the server for a newer version of the app and offers it.
 */
public interface UpdateService extends Service {

    /**
     * Sets the app the checks are made for; called once at start.
     */
    void initUpdate(Application application, String ttid, String appName, int envKey);

    /**
     * The next check shows nothing while it runs.
     */
    void initSilent();

    /**
     * Asks the server for the newest version and, when it is newer than this app, shows the
     * update dialog on the activity.
     *
     * @param userCheck the user asked: a "checking" dialog shows meanwhile, and an answer that
     *                  there is nothing newer is shown too
     * @param force     the update dialog can't be dismissed
     * @param download  the package is fetched at once, without asking
     */
    void initExecute(Activity activity, boolean userCheck, boolean force, boolean download);
}
