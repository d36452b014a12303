// Stand-in for the bundle framework's fragment helper (not served): lets a saved state rebuild fragments whose classes come from the app's class loader.
package android.support.v4.app;

import android.os.Bundle;

public class FragmentHelper {

    /** Gives the saved state the app's class loader before the Activity restores it. */
    public static void forBundleFragmentReBuild(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        savedInstanceState.setClassLoader(FragmentHelper.class.getClassLoader());
    }
}
