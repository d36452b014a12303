// Stand-in for the sign-in SDK (not served): the signed-in session (sid, ecode, nick, user id, tokens), kept in SharedPreferences so that it survives a restart.
package com.taobao.login4android.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SessionManager {
    private static SessionManager instance;
    private final Context app;
    private final SharedPreferences sp;

    private SessionManager(Context context) {
        app = context.getApplicationContext();
        sp = app.getSharedPreferences("login4android_session", Context.MODE_PRIVATE);
    }

    /** The session of the application asked for (a device has one; each test under Robolectric a new one). */
    public static synchronized SessionManager getInstance(Context context) {
        if (instance == null || context != null && instance.app != context.getApplicationContext()) {
            instance = new SessionManager(context);
        }
        return instance;
    }

    /** Stores a new session; the stand-in's sign-in calls this. */
    public void createSession(String sid, String ecode, String nick, String userId, String loginToken, String extJson) {
        sp.edit().putString("sid", sid).putString("ecode", ecode).putString("nick", nick)
                .putString("userId", userId).putString("userName", nick).putString("loginToken", loginToken)
                .putString("ssoToken", loginToken).putString("extJson", extJson).commit();
    }

    public void clearSessionInfo() {
        sp.edit().clear().commit();
    }

    public boolean checkSessionValid() {
        return !TextUtils.isEmpty(getSid()) && !TextUtils.isEmpty(getUserId());
    }

    public String getSid() {
        return sp.getString("sid", null);
    }

    public String getEcode() {
        return sp.getString("ecode", null);
    }

    public String getUserId() {
        return sp.getString("userId", null);
    }

    public String getNick() {
        return sp.getString("nick", null);
    }

    public String getUserName() {
        return sp.getString("userName", null);
    }

    public String getSsoToken() {
        return sp.getString("ssoToken", null);
    }

    public String getLoginToken() {
        return sp.getString("loginToken", null);
    }

    public String getExtJson() {
        return sp.getString("extJson", null);
    }
}
