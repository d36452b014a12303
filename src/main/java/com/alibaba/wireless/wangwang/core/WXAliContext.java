/*
 * Provides the messaging module's view of the logged-in account. A lazily created singleton caches
 * the user ID from LoginStorage, while static helpers derive the prefixed ID, the login state from
 * TSYKit's IM core, the SSO token and the avatar URL. getUserId also reports to AppMonitor
 * whenever the stored session ID and login ID look inconsistent. destory drops the singleton so
 * that the next getInstance builds a fresh one.
 */
package com.alibaba.wireless.wangwang.core;

import android.text.TextUtils;

import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.wangwang.service2.TSYKit;
import com.alibaba.wireless.wangwang.util.WXAliUtil;

public final class WXAliContext {
    private static final String TAG = "WXAliContext";
    private static volatile WXAliContext instance;
    private boolean isReceiveAnonym;

    public boolean isReceiveAnonym() {
        return this.isReceiveAnonym;
    }

    public void setReceiveAnonym(boolean isReceiveAnonym) {
        this.isReceiveAnonym = isReceiveAnonym;
    }

    private String userId;

    private WXAliContext() {
    }

    public static synchronized WXAliContext getInstance() {
        if (instance == null) {
            instance = new WXAliContext();
        }
        return instance;
    }

    public String getUserId() {
        // Both branches leave userId equal to LoginStorage's current login ID, so the cached value
        // never survives an account change.
        if (userId == null) {
            userId = LoginStorage.getInstance().getLoginId();
        } else {
            if (TextUtils.equals(userId, LoginStorage.getInstance().getLoginId()) == false) {
                userId = LoginStorage.getInstance().getLoginId();
            }
        }

        String logTxt = "";
        String sid = LoginStorage.getInstance().getSid();
        // Three of the four combinations of sid and userId commit an AppMonitor failure with the
        // current stack trace; only a non-empty sid together with a non-empty userId stays silent.
        if (TextUtils.isEmpty(sid) == false) {
            if (TextUtils.isEmpty(userId) == true) {
                /* sid不为空，loginid为空*/
                logTxt = "LoginStoreage中的Sid = ***; userId为空";
                // The exception is never thrown; it only captures the call stack for the report.
                Exception e = new Exception();
                AppMonitor.Alarm.commitFail("talkbusinesswangwang", "LoginStorage", logTxt, "trace:" + Log.getStackTraceString(e) + ";exMsg1:" + "exMsg1" + "; exMsg2:" + "exMsg2" + "; ");
            } else {
                /* sid不为空，loginid不为空*/
            }
        } else {
            if (TextUtils.isEmpty(userId) == true) {
                /* sid为空，loginid为空*/
                logTxt = "LoginStoreage中的Sid = " + LoginStorage.getInstance().getSid() + "; userId为空";
                Exception e = new Exception();
                AppMonitor.Alarm.commitFail("talkbusinesswangwang", "LoginStorage", logTxt, "trace:" + Log.getStackTraceString(e) + ";exMsg1:" + "exMsg1" + "; exMsg2:" + "exMsg2" + "; ");
            } else {
                /* sid为空，loginid不为空*/
                logTxt = "LoginStoreage中的Sid = " + LoginStorage.getInstance().getSid() + "; userId = " + userId;
                // Reported even though a user ID exists, because the session ID is empty.
                Exception e = new Exception();
                AppMonitor.Alarm.commitFail("talkbusinesswangwang", "LoginStorage", logTxt, "trace:" + Log.getStackTraceString(e) + ";exMsg1:" + "exMsg1" + "; exMsg2:" + "exMsg2" + "; ");
            }
        }
        return userId;
    }

    public static String getPrefixUserId() {
        // Reads LoginStorage directly rather than the cached userId, so it needs no instance.
        return WXAliUtil.getNameWithAliPrefix(LoginStorage.getInstance().getLoginId());
    }

    public static boolean isCurrentUserId(String userId) {
        // A null argument throws NullPointerException, since equals is called on it; the
        // comparison is against the prefixed ID, not the bare login ID.
        return userId.equals(getPrefixUserId());
    }

    public static boolean isLogin() {
        // Returns false while the IM core has not been created; otherwise returns true only for
        // the success state.
        if (TSYKit.getInstance().getIMCore() != null) {
            YWLoginState isOnline = TSYKit.getInstance().getIMCore().getLoginState();
            if (isOnline == YWLoginState.success) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean isLoging() {
        // Unlike isLogin, this first asks InitScheduler to run the "wangwang" init job if needed,
        // then returns true only while the IM core is in the logining state.
        InitScheduler.getInstance().initJobIfNeeded("wangwang");
        if (TSYKit.getInstance().getIMCore() != null) {
            YWLoginState isLoging = TSYKit.getInstance().getIMCore().getLoginState();
            if (isLoging == YWLoginState.logining) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static synchronized void destory() {
        // Only clears the reference, so the next getInstance creates a context with userId unset
        // and isReceiveAnonym false.
        instance = null;
    }

    public String getHavanaSSOToken() {
        return LoginStorage.getInstance().getHavanaSsoToken();
    }

    public static String getHeadPath() {
        // Looks up the avatar URL stored in the WX data preferences under the current login ID.
        return WXAliUtil.getWXDataPreference().getAccountHeadUrl(LoginStorage.getInstance().getLoginId());
    }
}
