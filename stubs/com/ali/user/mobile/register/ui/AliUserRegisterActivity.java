// Stand-in for the sign-in SDK (not served): the registration screen; new accounts are not made here, the screen says so.
package com.ali.user.mobile.register.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.ali.user.mobile.base.BaseFragmentActivity;

public class AliUserRegisterActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("注册不在此版本中：请用任意账号和密码登录");
        setContentView(text);
    }
}
