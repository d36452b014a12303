/*
 * Abstract fragment whose subclasses report a bundle location and a class name; on state save it
 * stores the location under a fixed key before the superclass saves.
 */
package com.alibaba.wireless.sharelibrary;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class BundleBaseFragment extends Fragment {

    abstract public String getBundleLocation();

    abstract public String getClassName();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("ali_BundleFragmentState", getBundleLocation());
        super.onSaveInstanceState(outState);
    }
}
