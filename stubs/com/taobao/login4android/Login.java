// Stand-in for the sign-in SDK (not served): the signed-in user's id and token, read from the stand-in session.
package com.taobao.login4android;

import android.content.Context;

import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.taobao.login4android.login.InternalTokenCallback;
import com.taobao.login4android.session.SessionManager;

public class Login {
    private static SessionManager session() {
        Context context = DataProviderFactory.getApplicationContext();
        return context == null ? null : SessionManager.getInstance(context);
    }

    public static String getUserId() {
        SessionManager session = session();
        return session == null ? null : session.getUserId();
    }

    public static String getLoginToken() {
        SessionManager session = session();
        return session == null ? null : session.getLoginToken();
    }

    /** Hands out the session's token; without a session it fails. */
    public static void applyToken(InternalTokenCallback callback) {
        SessionManager session = session();
        if (session != null && session.checkSessionValid()) {
            callback.onSucess(session.getLoginToken());
        } else {
            callback.onFail("-1", "not signed in");
        }
    }
}
