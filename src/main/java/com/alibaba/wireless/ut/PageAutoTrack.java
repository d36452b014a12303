package com.alibaba.wireless.ut;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.ut.session.SessionTrackManager;
import com.ut.mini.module.appstatus.UTAppStatusCallbacks;

/**
 * Tracks pages by the activity lifecycle: each resumed activity enters its page (named by
 * getSimpleActivityName for the app's screens, by the class simple name otherwise) and each
 * paused one leaves it. A switch back to the foreground starts a new session.
 */
public class PageAutoTrack implements UTAppStatusCallbacks {

    @Override
    public void onSwitchBackground() {
    }

    @Override
    public void onSwitchForeground() {
        SessionTrackManager.getInstance().renewSession();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        String pageName = activity instanceof AlibabaBaseLibActivity
                ? ((AlibabaBaseLibActivity) activity).getSimpleActivityName()
                : activity.getClass().getSimpleName();
        DataTrack.getInstance().pageEnterAuto(activity, pageName, true);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        DataTrack.getInstance().pageLeave(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
