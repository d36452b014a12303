// Stand-in for the sign-in SDK (not served): the sign-in screen; it shows the fragment the app configures (LoginUIConfig.customFragment), and closing it cancels the sign-in.
package com.ali.user.mobile.ui.custom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.FrameLayout;

import com.ali.user.mobile.base.BaseFragmentActivity;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.ui.custom.fragment.LoginFragment;
import com.taobao.login4android.constants.LoginStatus;

public class LoginActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isLoginObserver = true;
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            Class<?> fragmentClass = AliUserLogin.mUIConfig != null && AliUserLogin.mUIConfig.customFragment != null
                    ? AliUserLogin.mUIConfig.customFragment : LoginFragment.class;
            try {
                Fragment fragment = (Fragment) fragmentClass.newInstance();
                fragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public void onBackPressed() {
        LoginStatus.setLogining(false);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.ali.user.sdk.login.CANCEL"));
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }
}
