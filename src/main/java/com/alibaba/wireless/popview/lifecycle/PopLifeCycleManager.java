/*
 * Passes page lifecycle events to the PopViewManager singleton: activity resume, pause and
 * destroy, plus fragment resume, are forwarded unchanged, while activity create and fragment pause
 * are ignored.
 */
package com.alibaba.wireless.popview.lifecycle;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.alibaba.wireless.compute.interactive.PageInteractive;
import com.alibaba.wireless.popview.PopViewManager;

public class PopLifeCycleManager implements PageInteractive {

    @Override
    public void onActivityCreate(Activity activity) {
    }

    @Override
    public void onActivityResume(Activity activity) {
        PopViewManager.getInstance().onActivityResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        PopViewManager.getInstance().onActivityPause(activity);
    }

    /**
     * Forwards destruction so PopViewManager can release whatever it holds for this activity.
     */
    public void onActivityDestroy(final Activity activity) {
        PopViewManager.getInstance().onActivityDestroy(activity);
    }

    @Override
    public void onFragmentResume(Fragment fragment) {

        PopViewManager.getInstance().onFragmentResume(fragment);
    }

    @Override
    public void onFragmentPause(Fragment fragment) {
    }
}
