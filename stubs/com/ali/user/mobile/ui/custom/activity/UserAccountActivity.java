// Stand-in for the sign-in SDK (not served): the screen of accounts signed in on this device before; it shows LoginUIConfig.customAccountFragment.
package com.ali.user.mobile.ui.custom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.FrameLayout;

import com.ali.user.mobile.base.BaseFragmentActivity;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.login.param.LoginParam;
import com.taobao.login4android.constants.LoginStatus;

public class UserAccountActivity extends BaseFragmentActivity {
    private LoginParam loginParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isLoginObserver = true;
        super.onCreate(savedInstanceState);
        loginParam = (LoginParam) getIntent().getSerializableExtra("key_loginParam");
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null && AliUserLogin.mUIConfig != null && AliUserLogin.mUIConfig.customAccountFragment != null) {
            try {
                Fragment fragment = (Fragment) AliUserLogin.mUIConfig.customAccountFragment.newInstance();
                fragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public LoginParam getLoginParam() {
        return loginParam;
    }

    public void finishCurrentAndNotify() {
        LoginStatus.setLogining(false);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.ali.user.sdk.login.CANCEL"));
        finish();
    }

    @Override
    public void onBackPressed() {
        finishCurrentAndNotify();
    }
}
