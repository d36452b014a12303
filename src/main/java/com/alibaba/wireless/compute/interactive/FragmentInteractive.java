package com.alibaba.wireless.compute.interactive;

import android.support.v4.app.Fragment;

/**
 * Fragments that switch without an Activity change (home tabs) report themselves through this.
 */
public interface FragmentInteractive {

    void onFragmentResume(Fragment fragment);

    void onFragmentPause(Fragment fragment);
}
