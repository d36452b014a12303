/*
 * Hosts the forwarded-goods list fragment in select mode under a fixed title.
 */
package com.alibaba.wireless.microsupply.business.manifest;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.wireless.microsupply.BaseTitleNormalActivity;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.homepage.MyForwardFrag;

/**
 * 选择转发商品的页面
 */
public class SelectForwardActivity extends BaseTitleNormalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_forward);
        // The "forward" tag check stops a recreated activity from adding a second fragment over
        // the one the fragment manager restores; commitAllowingStateLoss lets the commit go
        // through even after state was saved.
        if (getSupportFragmentManager().findFragmentByTag("forward") == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.drop_forward_content, MyForwardFrag.newInstance(MyForwardFrag.FILTER_NORMAL, MyForwardFrag.MODE_SELECT), "forward");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected String getCommonTitle() {
        return "添加商品";
    }
}
