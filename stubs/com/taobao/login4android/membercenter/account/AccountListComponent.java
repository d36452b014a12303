// Stand-in for the sign-in SDK (not served): the account list; here it opens the sign-in screen to sign in with another account.
package com.taobao.login4android.membercenter.account;

import android.app.Activity;

import com.ali.user.mobile.common.api.AliUserLogin;

public class AccountListComponent {
    public static void openAccountManagerPage(Activity activity) {
        new AliUserLogin().setupLogn(activity);
    }
}
