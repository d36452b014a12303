/*
 * Runs the instant-messaging login and logout for the signed-in app user through one shared
 * instance. initOpenIM sets up the SDK, registers the conversation, contact, tribe and group
 * services as login listeners, and then calls login(). login() does one of three things: it
 * reports success at once if the user is already logged in, logs in with a saved token, or first
 * asks the account login library for a fresh token. The SDK call runs on a thread pool, and its
 * result passes through IWxCallbackComp to loginCallback, which saves the returned token and
 * attaches connection and push listeners; logoutCallback undoes all of this. The optional DPath is
 * a monitoring trace, and each branch closes it with a finish, an error or a cancel.
 */
package com.alibaba.wireless.wangwang.service2;

import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.login.YWPwdType;
import com.alibaba.mobileim.utility.IMAutoLoginInfoStoreUtil;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DateUtil;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.core.WXConfig;
import com.alibaba.wireless.wangwang.service2.callback.WXCallBack;
import com.alibaba.wireless.wangwang.service2.contact.ContactService;
import com.alibaba.wireless.wangwang.service2.contact.GroupService;
import com.alibaba.wireless.wangwang.service2.conversation.ConversationService;
import com.alibaba.wireless.wangwang.service2.conversation.SysConversationService;
import com.alibaba.wireless.wangwang.service2.helper.ConnectionHelper;
import com.alibaba.wireless.wangwang.service2.helper.LoginListenerHelper;
import com.alibaba.wireless.wangwang.service2.message.MessageService;
import com.alibaba.wireless.wangwang.service2.tribe.TribeService;
import com.alibaba.wireless.wangwang.ui2.monitor.WWMonitor;
import com.alibaba.wireless.wangwang.util.LoginStorage;
import com.taobao.login4android.Login;
import com.taobao.login4android.login.InternalTokenCallback;

import java.util.Date;
import java.util.HashMap;

public class LoginService {

    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static LoginService loginHelper = new LoginService();
    /**
     * Error code for which loginCallback only logs and returns, so the saved token stays in place.
     */
    private static final int ERROR_PREFIX = 0 - 5;
    private static final int HAVANA_SUCCESS = 3000;
    private static final int ERROR_SESSION = 13032;

    public static LoginService getInstance() {
        return loginHelper;
    }

    private LoginService() {

    }

    /**
     * Builds a new mutable map with the stored user name on every call, so callers can add their
     * own keys before passing it to a monitoring phase.
     */
    public static HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", LoginStorage.getInstance().getUserName());
        return params;
    }

    /**
     * Same as login(DPath), but without a monitoring trace.
     */
    public synchronized void login() {
        login(null);
    }

    /**
     * The lock covers only the start of an attempt; the token and SDK results arrive later on
     * other threads, after this method has returned.
     */
    public synchronized void login(final DPath dPath) {

        Log.i("WWImpl", "login " + Tools.currentProcessName(AppUtil.getApplication()));
        Log.i("WWImpl", "login " + (Looper.myLooper() == Looper.getMainLooper()));
        // Logs the caller's stack by building an Exception that is never thrown.
        Log.i("WWImpl", "login  " + Log.getStackTraceString(new Exception()));

        // Already logged in: listeners get onLoginSuccess again with empty arguments, and the
        // trace closes as a success without contacting the server.
        if (WXAliContext.isLogin()) {
            LoginListenerHelper.getInstance().onLoginSuccess("", "");
            if (dPath != null) {
                WWMonitor.finishPhase(dPath, "ww_login_finish", null);
                WWMonitor.finishPhaseSuccess(dPath);
            }
            return;
        }

        String userId = WXAliContext.getInstance().getUserId();

        // With no user id, no login is tried and the trace is cancelled rather than marked as
        // failed.
        if (userId == null) {
            if (dPath != null) {
                dPath.cancel();
            }
            return;
        }
        // The IM core must exist for this user before the private login calls getYWLoginService.
        TSYKit.getInstance().createYWIMCore(userId);
        String token = LoginStorage.getInstance().getWXToken();
        // A saved token lets the login skip the token request; loginCallback writes it after a
        // success, and errors and logout clear it.
        if (!TextUtils.isEmpty(token)) {
            login(YWPwdType.token, userId, token, new IWxCallbackComp(loginCallback, dPath));
        } else {
            if (dPath != null) {
                WWMonitor.finishPhase(dPath, "ww_login_applytoken", null);
            }
            new Login();
            // No saved token: request one from the account login library, then log in with it as a
            // havana_token.
            Login.applyToken(new InternalTokenCallback() {

                @Override
                public void onSucess(String s) {
                    // An empty token ends the attempt here; the trace closes as failed and no IM
                    // login is tried.
                    if (TextUtils.isEmpty(s)) {
                        AppMonitor.Alarm.commitFail("talkbusinesswangwang", "LoginService", "002", "token = null");
                        if (dPath != null) {
                            HashMap<String, String> params = getParams();
                            params.put("applytoken_empty", "token is empty");
                            WWMonitor.finishPhaseError(dPath, "ww_login_failed", params);
                        }
                    } else {
                        // The user id is read again here instead of being captured, so it reflects
                        // the context when the callback runs.
                        login(YWPwdType.havana_token, WXAliContext.getInstance().getUserId(), s, new IWxCallbackComp(loginCallback,
                                dPath));
                        AppMonitor.Alarm.commitSuccess("talkbusinesswangwang", "LoginService");
                    }

                }

                @Override
                public void onFail(String s, String s1) {
                    if (dPath != null) {
                        HashMap<String, String> params = getParams();
                        params.put("applytoken_onFail_s", "" + s);
                        params.put("applytoken_onFail_s1", "" + s1);
                        WWMonitor.finishPhaseError(dPath, "ww_login_failed", params);
                    }
                    AppMonitor.Alarm.commitFail("talkbusinesswangwang", "LoginService", "004", "login failed");
                    // If the token request fails, the app's member login starts through
                    // AliMemberService.login(false), and an alarm records whether that service was
                    // found.
                    AliMemberService service = ServiceManager
                            .get(AliMemberService.class);
                    if (service != null) {
                        service.login(false);
                        AppMonitor.Alarm.commitFail("talkbusinesswangwang", "LoginService", "001", "session error");
                    } else {
                        AppMonitor.Alarm.commitFail("talkbusinesswangwang", "LoginService", "0011", "aliMemberService = null");
                    }
                }
            });
        }
    }

    /**
     * Builds the login parameter with server type 0 and the given password type, then hands the
     * SDK call to AliThreadPool so the caller is not blocked. If no login service is available,
     * nothing is sent and callBack is never invoked, so a wrapped trace stays open.
     */
    private void login(YWPwdType loginType, String userId, String ticket, final IWxCallback callBack) {
        final YWLoginParam loginParam = YWLoginParam.createLoginParam(userId, ticket);
        loginParam.setServerType(0);
        loginParam.setPwdType(loginType);
        final IYWLoginService mLoginService = TSYKit.getInstance().getYWLoginService();
        if (mLoginService != null) {
            AliThreadPool.runNow(new Runnable() {

                @Override
                public void run() {
                    mLoginService.login(loginParam, callBack);
                }
            });
        }
    }

    /**
     * Does nothing unless debug is non-zero and the app key is non-empty; in that case the key is
     * stored in WXConfig before the SDK is initialized with it.
     */
    public void initOpenIM(int debug, String wwAppkey) {
        if (debug != 0 && !TextUtils.isEmpty(wwAppkey)) {
            WXConfig.wwAppkey = wwAppkey;
        } else {
            return;
        }
        YWChannel.setEnableAutoLogin2(false);
        YWAPI.aliInit(AppUtil.getApplication(), debug, WXConfig.wwAppkey, "cnalichn");
        WxLog.initLogLevel(10);

        // The listeners are registered before login() so that they receive its onLoginSuccess.
        LoginListenerHelper.getInstance().addListener(ConversationService.getInstance());
        LoginListenerHelper.getInstance().addListener(SysConversationService.getInstance());
        LoginListenerHelper.getInstance().addListener(ContactService.getInstance());
        LoginListenerHelper.getInstance().addListener(TribeService.getInstance());
        LoginListenerHelper.getInstance().addListener(GroupService.getInstance());

        login();
    }

    /**
     * Shared by every login attempt; IWxCallbackComp calls it before closing that attempt's trace.
     */
    private IWxCallback loginCallback = new IWxCallback() {

        @Override
        public void onSuccess(Object... arg0) {
            // If no login id is stored, a logout is requested, yet the steps below still run and
            // listeners still get onLoginSuccess.
            if (TextUtils.isEmpty(LoginStorage.getInstance().getLoginId())) {
                logout();
            }
            // Saves the token the SDK stored for auto login, so the next login() takes the
            // saved-token branch.
            String loginToken = IMAutoLoginInfoStoreUtil.getLoginToken();
            LoginStorage.getInstance().setWXToken(loginToken);
            ConnectionHelper.addConnectionListener();
            MessageService.getInstance().addPushMessageListener();
            LoginListenerHelper.getInstance().onLoginSuccess("", "");

        }

        @Override
        public void onProgress(int arg0) {
        }

        @Override
        public void onError(int arg0, String arg1) {
            // For this code the token is kept and no log is uploaded.
            if (ERROR_PREFIX == arg0) {
                Log.v("talkbusinesswangwang", "内部出错，可能是前缀未获取成功");
                return;
            }
            // Code 9 also uploads the IM log under an id built from the current user id and
            // today's date.
            if (9 == arg0) {
                String userId = "alibaba_timeout_" + WXAliContext.getInstance().getUserId() + "_" + DateUtil.format_MM_DD_CHINESE(new Date());
                WxLog.uploadIMLog(userId, new WXCallBack());
            }
            if (TSYKit.getInstance().getIMCore() != null) {
                TSYKit.getInstance().getIMCore().getDebugToolService().uploadIMLog(AppUtil.getPackageName() + "login error", new WXCallBack());
            }

            // Clearing the token makes the next login() request a fresh one instead of retrying
            // the same token.
            LoginStorage.getInstance().setWXToken(null);

            AppMonitor.Alarm.commitFail("talkbusinesswangwang", "LoginService", "008", "loginCallback onError errorcode = " + arg0);
        }
    };

    /**
     * Runs asynchronously: state is cleaned up only when logoutCallback.onSuccess runs, and
     * nothing happens if there is no login service.
     */
    public synchronized void logout() {
        IYWLoginService ywLoginService = TSYKit.getInstance().getYWLoginService();
        if (ywLoginService != null) {
            ywLoginService.logout(logoutCallback);
        }
    }

    private IWxCallback logoutCallback = new IWxCallback() {

        @Override
        public void onSuccess(Object... arg0) {
            // Reverses what loginCallback.onSuccess set up (token, connection listener, push
            // listener), then tells listeners about the logout.
            LoginStorage.getInstance().setWXToken(null);
            ConnectionHelper.removeConnectionListener();
            MessageService.getInstance().removePushMessageListener();
            LoginListenerHelper.getInstance().onLogout();
        }

        @Override
        public void onProgress(int arg0) {
        }

        @Override
        public void onError(int arg0, String arg1) {
            // A failed logout only raises an alarm; the token and listeners stay as they were.
            AppMonitor.Alarm.commitFail("talkbusinesswangwang", "LoginService", "007", "logoutCallback onError errorcode = " + arg0);
        }
    };

    /**
     * Pairs the shared callback with one attempt's trace. The inner callback always runs first and
     * the trace is closed afterwards, including for the error code that loginCallback ignores.
     */
    private class IWxCallbackComp implements IWxCallback {

        IWxCallback innnerCallback;
        DPath dPath;

        IWxCallbackComp(IWxCallback callback, DPath dPath) {
            this.innnerCallback = callback;
            this.dPath = dPath;
        }

        @Override
        public void onSuccess(Object... objects) {
            innnerCallback.onSuccess(objects);
            if (dPath != null) {
                WWMonitor.finishPhase(dPath, "ww_login_finish", null);
                WWMonitor.finishPhaseSuccess(dPath);
            }
        }

        @Override
        public void onError(int i, String s) {
            innnerCallback.onError(i, s);
            if (dPath != null) {
                // The code and message are added through string concatenation, so a null message
                // is recorded as the text null.
                HashMap<String, String> params = getParams();

            	params.put("wx_onError_code", "" + i);
            	params.put("wx_onError_message", "" + s);

                WWMonitor.finishPhaseError(dPath, "ww_login_failed", params);
            }

        }

        @Override
        public void onProgress(int i) {
            // Progress is only passed through; the trace is left untouched.
            innnerCallback.onProgress(i);
        }
    }
}
