// Stand-in for the sign-in SDK (not served): opens the sign-in screens, keeps the app's UI config and login hook, and ends the session.
package com.ali.user.mobile.common.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.OnLoginCaller;
import com.ali.user.mobile.login.data.SecurityGuardManagerWraper;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.ui.custom.activity.UserAccountActivity;
import com.ali.user.mobile.ui.custom.config.LoginUIConfig;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.login4android.session.SessionManager;

public class AliUserLogin {
    public static LoginUIConfig mUIConfig;
    public static OnLoginCaller mLoginCaller;

    public static void registOnLoginCaller(Context context, OnLoginCaller caller) {
        mLoginCaller = caller;
    }

    public void setupLogn(Context context) {
        setupLogn(context, LoginType.TAOBAO_ACCOUNT);
    }

    /** Accounts signed in before are offered first (for the default kind); otherwise the sign-in form opens. */
    public void setupLogn(Context context, LoginType type) {
        LoginStatus.setLogining(true);
        boolean history = type == LoginType.TAOBAO_ACCOUNT && mUIConfig != null && mUIConfig.customAccountFragment != null
                && SecurityGuardManagerWraper.getLoginHistory() != null;
        Intent intent = new Intent(context, history ? UserAccountActivity.class : UserLoginActivity.class);
        intent.putExtra("login_type", type.name());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void logout(Context context) {
        SessionManager.getInstance(context).clearSessionInfo();
        LoginStatus.setLogining(false);
    }
}
