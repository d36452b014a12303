// Stand-in for the sign-in SDK (not served): the sign-in screen under the name the app's activity checks use.
package com.ali.user.mobile.login.ui;

import com.ali.user.mobile.ui.custom.activity.LoginActivity;

public class UserLoginActivity extends LoginActivity {
}
