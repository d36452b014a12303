/*
 * Base activity that sets the slide-in transition and the container layout, then adds whatever
 * fragment createFragment builds from the intent extras. The base createFragment returns null, so
 * a subclass must override it for a page to appear.
 */
package com.alibaba.wireless.roc.app;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.roc.R;

/**
 * 加载Fragment和做路由选择
 */
public class AliWeexBaseActivity extends AlibabaBaseLibActivity {


    protected BaseRocFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.in_from_right, R.anim.alpha_out);
        setContentView(R.layout.roc_activity_layout);
        initFragment();

    }

    protected void initFragment(){
        if (getIntent() != null) {
            mFragment = createFragment(getIntent().getExtras());
            // A null fragment leaves the container empty instead of failing.
            if (mFragment == null) {
                return;
            }
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.add(R.id.fragment_container,mFragment,"weex");
            // commitAllowingStateLoss lets the add go through even after the activity state has
            // been saved.
            fragmentTransaction.commitAllowingStateLoss();

        }
    }

    /**
     * 根据不同的跳转url,构造不同的fragment
     */
    protected BaseRocFragment createFragment(Bundle bundle) {

        return null;

    }


}
