/*
 * Hosts the manifest fragment, created with argument 1, in the manifest_content container, using
 * an immersive status bar. The fragment is tagged "manifest" so it can be found again later.
 */
package com.alibaba.wireless.microsupply.business.manifest;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.microsupply.trade.R;

public class ManifestActivity  extends AlibabaBaseLibActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manifest);
        // After the activity is recreated, the fragment manager restores the tagged fragment.
        // Checking the tag first avoids stacking a second copy on top of it.
        if (getSupportFragmentManager().findFragmentByTag("manifest") == null){
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.manifest_content,ManifestFragment.newInstance(1),"manifest");
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public boolean isImmersiveStatus() {
        return true;
    }
}
