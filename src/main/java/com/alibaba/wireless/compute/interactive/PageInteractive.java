package com.alibaba.wireless.compute.interactive;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Listener told by InteractiveManager when a page (an Activity or a tab Fragment) comes to the front or leaves it.
 */
public interface PageInteractive {

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);

    void onFragmentResume(Fragment fragment);

    void onFragmentPause(Fragment fragment);
}
