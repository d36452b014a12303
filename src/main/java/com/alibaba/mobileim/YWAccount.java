/*
 * Wraps one underlying Account per logged-in user behind the IYWLoginService login API. login
 * checks and normalizes the YWLoginParam, creates the Account through YWChannel on a pool thread
 * when none exists, copies the parameters into the account's server LoginParam and starts the
 * login. logout tears the account down again. All of this shares mOpenWxAccount, the mInited flag
 * and the five facade managers, which are pointed at whichever account is current. Connection
 * listeners and a display name set before any account exists are cached and applied when
 * loginAccount runs. Logging in as a different user while the current one is logining or logged in
 * fails until logout is called.
 */
package com.alibaba.mobileim;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.LoginParam;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.AlarmReceiver;
import com.alibaba.mobileim.channel.util.TBSWrapper;
import com.alibaba.mobileim.channel.util.UTWrapper;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.cloud.YWCloudManager;
import com.alibaba.mobileim.cloud.YWCloudManagerImpl;
import com.alibaba.mobileim.contact.YWContactManager;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversationManager;
import com.alibaba.mobileim.conversation.YWFileManager;
import com.alibaba.mobileim.gingko.presenter.contact.YWContactManagerImpl;
import com.alibaba.mobileim.gingko.presenter.tribe.ITribeManager;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.account.IIMConfig;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.lib.presenter.conversation.YWConversationManagerImpl;
import com.alibaba.mobileim.lib.presenter.conversation.YWFileManagerImpl;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.login.IYWLoginStateCallback;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mobileim.login.YWPwdType;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.tribe.YWTribeManager;
import com.alibaba.mobileim.tribe.YWTribeManagerImpl;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.IMAutoLoginInfoStoreUtil;
import com.alibaba.wxlib.log.LogHelper;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.SimpleKVStore;
import com.alibaba.wxlib.util.SysUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 旺信云帐号Wrapper
 *
 */
public class YWAccount implements IYWLoginService {

    private final static String TAG = "YWAccount";

    /**
     * With no prefix, mPrefix stays null, so createWangXinAccount will use createOpenAccount and a
     * null pwdType maps to freeopenim.
     */
    protected YWAccount() {
    }

    /**
     * A non-empty prefix makes createWangXinAccount call createWxAccount, and makes loginAccount
     * choose openimid when no pwdType was given.
     */
    protected YWAccount(String prefix) {
        this.mPrefix = prefix;
    }

    /**
     * In debug builds a process name containing ":" marks a secondary process and throws;
     * otherwise the account is created in advance unless the prefix is an AliGroup account or
     * userId is empty.
     */
    protected YWAccount(String prefix, String userId) {
        if (IMChannel.DEBUG) {
            String pname = SysUtil.getCurProcessName(SysUtil.sApp);
            if (pname != null && pname.contains(":")) {
                throw new RuntimeException("不能在其他进程调用:" + pname);
            }
        }
        this.mPrefix = prefix;
        if (!AccountUtils.isAliGroupAccount(mPrefix) && !TextUtils.isEmpty(userId)) {
            // Creation runs on a pool thread, so the constructor returns before the account
            // exists, and the getters return empty values until mInited is set.
            WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
                @Override
                public void run() {
                    createWangXinAccount(userId);
                }
            });
        }
    }

    /**
     * 设置的登录的userId
     */
    public String getLoginUserId() {
        // Returns "" until an account exists and initDataBeforeLogin or loginAccount has set
        // mInited; otherwise it returns the short form of the account's lid.
        return mOpenWxAccount != null && mInited ? AccountUtils.getShortUserID(mOpenWxAccount.getLid()) : "";
    }
    public String getLongLoginUserId(){
        return mOpenWxAccount != null && mInited ? mOpenWxAccount.getLid() : "";
    }

    @Override
    @Deprecated
    public void login(String userId, String password, long loginTimeout, final IWxCallback callback) {
        // Passes a null pwdType, which loginAccount later maps to openimid or freeopenim depending
        // on mPrefix.
        this.login(userId, password, null, loginTimeout, callback);
    }

    @Override
    @Deprecated
    public void login(String userId, String password, YWPwdType pwdType,
                      long loginTimeout, final IWxCallback callback) {
        YWLoginParam param = YWLoginParam.createLoginParam(userId, password);
        param.setPwdType(pwdType);
        param.setLoginTimeOut(loginTimeout);
        loginImpl(param, callback);
    }

    /**
     * 阿里云帐号登录接口
     *
     * @param param    封装了帐号名，和密码的类
     * @param callback 执行登录回调
     */
    @Override
    public void login(YWLoginParam param, IWxCallback callback) {
        if (param != null) {
            LogHelper.i("im@login", "[Login-login]用户：" + param.getUserId() + " 开始登录！");
        } else {
            LogHelper.i("im@login", "[Login-login]用户：" + "loginParam is null" + " 开始登录！");
        }
        loginImpl(param, callback);
    }

    /**
     * Runs only in the main process and returns silently elsewhere, without calling the callback;
     * progress 0 is reported synchronously before any validation.
     */
    private void loginImpl(YWLoginParam param, final IWxCallback callback) {
        if (!WXUtil.isMainProcess(YWChannel.getApplication())) {
            WxLog.w(TAG, "只能在主进程调用登录");
            return;
        }
        if (callback != null) {
            callback.onProgress(0);
        }
        // A null param becomes an openID login whose userId and token are taken from YWChannel's
        // openId and session id.
        if (param == null) {
            param = new YWLoginParam("", "", "");
            param.setPwdType(YWPwdType.openID);
            LogHelper.d("im@login", "[Login-loginImpl]YWLoginParam is null " + "sessionId=" + YWChannel.getSessionId() + " openId=" + YWChannel.getOpenId());
            WxLog.d(TAG, " param is null");
        }
        // For openID, an empty userId falls back to YWChannel's openId, with error 6 if that is
        // empty too. The password is replaced by the JSON text {"openidtoken": sessionId}, which
        // loginAccount parses back and extends with appkey and sessionId.
        if (param.getPwdType() == YWPwdType.openID) {
            WxLog.d(TAG, "YWLoginParam is null " + "sessionId=" + YWChannel.getSessionId() + " openId=" + YWChannel.getOpenId());
            if (TextUtils.isEmpty(param.getUserId())) {
                if (TextUtils.isEmpty(YWChannel.getOpenId())) {
                    if (callback != null) {
                        LogHelper.i("im@login", "[Login-loginImpl]当前请求的参数有误，需要重新设置参数！");
                        LogHelper.d("im@login", "[Login-loginImpl]openID is empty");
                        callback.onError(6, "openID is empty");
                    }
                    return;
                }
                param.setUserId(YWChannel.getOpenId());
            }
            JSONObject json = new JSONObject();
            try {
                json.put("openidtoken", YWChannel.getSessionId());
            } catch (JSONException e) {
                if (callback != null) {
                    LogHelper.i("im@login", "[Login-loginImpl]当前请求的参数有误，需要重新设置参数！");
                    LogHelper.d("im@login", "[Login-loginImpl]openidtoken is error");
                    callback.onError(6, "openidtoken is error");
                }
                e.printStackTrace();
                return;
            }
            param.setPassWord(json.toString());
        }

        final YWLoginParam loginParam = param;
        // Error 6 when userId or password is empty; for openID the password is JSON text and so is
        // at least "{}".
        if (TextUtils.isEmpty(loginParam.getUserId()) || TextUtils.isEmpty(loginParam.getPassWord())) {
            if (callback != null) {
                LogHelper.i("im@login", "[Login-loginImpl]用户名或者密码为空");
                LogHelper.d("im@login", "[Login-loginImpl]userId or password is emply");
                callback.onError(6, "userId或password为空");
            }
            return;
        }

        // The value is the prefix derived from the app key; an AliGroup prefix forces server type
        // 0.
        String userId = AccountInfoTools.getPrefix(YWChannel.getAppKey());
        if (AccountUtils.isAliGroupAccount(userId)) {
            param.setServerType(0);
        }
        // Remembers the last user id attempted, for logging.
        SimpleKVStore.setStringPrefs("last_user_id_for_log", loginParam.getUserId());
        // With an account already present there are three cases. If its full account id equals
        // prefix plus the new userId, the same account logs in again. If the id differs and the
        // state is logining or success, the call fails with -4. Otherwise the old account is
        // logged out and a new one is created.
        if (mOpenWxAccount != null) {
            //若已经有登陆用户已经登录了，首先检查一下用户名相同不,不同logout
            if (mOpenWxAccount.getWXContext().getAccount().equals(mOpenWxAccount.getPrefix() + loginParam.getUserId())) {
                loginAccount(mOpenWxAccount, loginParam, callback);
                return;
            } else if (mOpenWxAccount.getLoginState() == WXType.WXLoginState.logining ||
                    mOpenWxAccount.getLoginState() == WXType.WXLoginState.success) {
                if (callback != null) {
                    callback.onError(-4, "当前登录userId：" + loginParam.getUserId() +
                            " 与之前登录的userId： " + mOpenWxAccount.getWXContext().getAccount()
                            .replaceFirst(mOpenWxAccount.getPrefix(), "") + " 不一致，应该首先调用logout");
                    LogHelper.i("im@login", "[Login-loginImpl] 当前登录userId与之前不一致，应该首先调用logout");
                    LogHelper.d("im@login", "[Login-loginImpl] 当前登录userId与之前不一致，应该首先调用logout");
                }
                return;
            }
            LogHelper.d("im@login", "[Login-loginImpl]currently logged user start logout");
            // Only onSuccess continues the login; onError is empty, so a failed logout leaves the
            // caller's callback without any result.
            logout(new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                synchronized (this) {
                                    createWangXinAccount(loginParam.getUserId());
                                }
                                // Any exception while creating the account or logging in is
                                // reported as error 9, together with a TBS event.
                                loginAccount(mOpenWxAccount, loginParam, callback);
                            } catch (Exception e) {
                                if (callback != null) {
                                    TBSWrapper.commitTBSEvent(65144, "SERVICE_BIND_CASH", "caused by NP err1");
                                    callback.onError(9, "caused by NP err");
                                }
                            }
                        }
                    });
                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onError(int code, String info) {
                }
            });
            return;
        }

        // No account yet: it is created on a pool thread. Error -5 is posted to the main thread if
        // creation yields null or throws.
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (YWAccount.this) {
                        createWangXinAccount(loginParam.getUserId());
                    }
                    if (mOpenWxAccount != null) {
                        loginAccount(mOpenWxAccount, loginParam, callback);
                    } else {
                        if (callback != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onError(-5, "mOpenWxAccount is null,内部出错，可能是前缀未获取成功");
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(-5, "内部出错，可能是前缀未获取成功");
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Synchronized and guarded by the null check, so concurrent or repeated calls create at most
     * one account until logout clears it. Data is initialized only when the new account already
     * has a non-empty lid.
     */
    private synchronized void createWangXinAccount(String userId) {
        if (mOpenWxAccount == null) {
            LogHelper.d("im@login", "[Login-createWangXinAccount]mOpenWxAccount is equal null  ,start cretaeWxAccount mPrefix = " + mPrefix);
            if (!TextUtils.isEmpty(mPrefix)) {
                mOpenWxAccount = YWChannel.getInstance().createWxAccount(mPrefix, userId, this);
            } else {
                mOpenWxAccount = YWChannel.getInstance().createOpenAccount(userId, this);
            }

            if (mOpenWxAccount != null) {
                mOpenWxAccount.setYWAccount(this);

                //初始化部分数据
                if (!TextUtils.isEmpty(mOpenWxAccount.getLid())) {
                    initDataBeforeLogin(mOpenWxAccount);
                }
            }
        }
    }

    /**
     * Points all five facade managers at the account, publishes its lid as YWAPI.mCurrentUser and
     * initializes the account's managers. It then sets mInited, so the getters work before the
     * login finishes.
     */
    private void initDataBeforeLogin(Account account) {
        mFileManager.setCurrentAccount(account);
        mConversationManager.setCurrentAccount(account);
        mContactManager.setCurrentAccount(account);
        mYWTribeMgr.setCurrentAccount(account);
        mYWCloudManager.setCurrentAccount(account);

        YWAPI.mCurrentUser = mOpenWxAccount.getLid();

        account.initManager();
        account.initManagerData();
        mInited = true;
    }

    /**
     * Bound to the main looper; the error callbacks raised on pool threads are posted through it
     * so they run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Translates the public YWLoginParam into the account's server-side LoginParam and starts the
     * network login. The callback is wrapped to detect a logout that happens during the login, and
     * to retry an openID login once.
     */
    private void loginAccount(final Account wxAccount, final YWLoginParam loginParam, final IWxCallback callback) {
        if (wxAccount == null) {
            LogHelper.d("im@login", "[Login-loginAccount]fail loginAccount because wxAccount is null");
            if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogHelper.i("im@login", "[Login-loginAccount]当前帐号为null,暂时无法创建账号");
                        callback.onError(0, "account is null，暂时无法创建账号");
                    }
                });

                return;
            }
        } else {
            WxLog.i(TAG, "loginAccount");

            // An empty context id triggers AccountInfoTools.recoverAccount before the login
            // parameters are filled in.
            if (TextUtils.isEmpty(wxAccount.getWXContext().getID())) {
                LogHelper.d("im@login", "[Login-loginAccount]wxAccount.getWXContext().getID() is empty start recoverAccount");
                AccountInfoTools.recoverAccount(wxAccount);
            }

            EgoAccount egoAccount = wxAccount.getWXContext();
            LoginParam serverLoginParam = egoAccount.getLoginParam();
            serverLoginParam.setTCPChannelType(loginParam.getTcpChannelType());
            serverLoginParam.setAccountType(loginParam.getServerType());
            // The session id comes from setSessionId or else from YWChannel. If it is still empty
            // and the prefix is not an AliGroup account, the UT user info is updated with the full
            // account id.
            if (TextUtils.isEmpty(mSessionId)) {
                mSessionId = YWChannel.getInstance().getSessionId();
                LogHelper.d("im@login", "[Login-loginAccount]mSessionId is emplty get sessionId = " + mSessionId);
            }
            if (TextUtils.isEmpty(mSessionId)) {
                LogHelper.d("im@login", "[Login-loginAccount]mSessionId still is emplty");
                if (!AccountUtils.isAliGroupAccount(wxAccount.getPrefix())) {
                    WxLog.d(TAG, "updateUserAccount called prefix=" + wxAccount.getPrefix());
                    UTWrapper.updateUserInfo(wxAccount.getWXContext().getAccount(),
                            wxAccount.getWXContext().getAccount());
                } else {
                    WxLog.d(TAG, "updateUserAccount not called prefix=" + wxAccount.getPrefix());
                }
            }

            serverLoginParam.setPassword(loginParam.getPassWord());
            // For trust_token and openID the password is parsed as JSON; if parsing fails, jo
            // stays an empty object. appkey and sessionId are added only when non-empty. For
            // example, the openID password {"openidtoken":"s"} with app key "k" and session "s"
            // becomes {"openidtoken":"s","appkey":"k","sessionId":"s"}.
            JSONObject jo = new JSONObject();
            if (loginParam.getPwdType() == YWPwdType.trust_token || loginParam.getPwdType() == YWPwdType.openID) {
                try {
                    jo = new JSONObject(loginParam.getPassWord());
                } catch (JSONException e) {
                    LogHelper.d("im@login", "[Login-loginAccount]fail loginAccount because loginParam.getPassword JSONException");
                    e.printStackTrace();
                }
            }

            try {
                if (!TextUtils.isEmpty(YWChannel.getInstance().getAppKey())) {
                    jo.put("appkey", YWChannel.getInstance().getAppKey());
                }
                if (!TextUtils.isEmpty(mSessionId)) {
                    jo.put("sessionId", mSessionId);
                }
            } catch (JSONException e1) {
                LogHelper.d("im@login", "[Login-loginAccount]fail loginAccount because JSONException");
                WxLog.w(TAG, e1);
            }
            serverLoginParam.setSsoParam(jo.toString());

            // ssoToken and havana_token send the raw password as the SSO parameter instead of the
            // JSON, and fix the context id to prefix plus userId. The extra data still carries the
            // JSON.
            if (loginParam.getPwdType() == YWPwdType.ssoToken || loginParam.getPwdType() == YWPwdType.havana_token) {
                egoAccount.setID(wxAccount.getPrefix() + loginParam.getUserId());
                serverLoginParam.setSsoParam(loginParam.getPassWord());
            }
            serverLoginParam.setExtraData(jo.toString());

            // Any type other than token clears the stored token. The token type sends the password
            // as the token and sets the id to prefix plus userId.
            if (loginParam.getPwdType() != YWPwdType.token) {
                egoAccount.resetToken("");
            } else {
                egoAccount.setID(wxAccount.getPrefix() + loginParam.getUserId());
                serverLoginParam.setToken(loginParam.getPassWord());
            }

            if (loginParam != null) {
                serverLoginParam.setAttrs(loginParam.getAttrs());
            }
            // With no pwdType the choice depends on mPrefix; otherwise the public type is mapped
            // by its value through WXPwdType.valueOf.
            if(loginParam.getPwdType()==null){
                LogHelper.d("im@login", "[Login-login]Account]loginParam.getPwdType() == null start set PwdType, mPrefix=" + mPrefix);
                if (!TextUtils.isEmpty(mPrefix)) {
                    serverLoginParam.setPwdType(WXType.WXPwdType.openimid);
                } else {
                    serverLoginParam.setPwdType(WXType.WXPwdType.freeopenim);
                }
            }else{
                serverLoginParam.setPwdType(WXType.WXPwdType.valueOf(loginParam.getPwdType().getValue()));
            }


            // Cached listeners are attached to this account so that listeners added before it
            // existed still receive its state changes.
            for (IYWConnectionListener listener : mCachedListener) {
                wxAccount.addLoginStateListener(listener);
            }

            // The managers are re-pointed here because initDataBeforeLogin only ran if the account
            // had a lid, and this may be an existing account being reused.
            mFileManager.setCurrentAccount(wxAccount);
            mConversationManager.setCurrentAccount(wxAccount);
            mContactManager.setCurrentAccount(wxAccount);
            mYWTribeMgr.setCurrentAccount(wxAccount);
            mYWCloudManager.setCurrentAccount(wxAccount);

            // A name cached by setCurrentUserShowName is used once and then cleared; without one,
            // the userId serves as the user name.
            if (mCachedName != null) {
                wxAccount.setUserName(mCachedName);
                LogHelper.d("im@login", "[Login-loginAccount]account set mCachedName" + mCachedName);
                mCachedName = null;
            } else {
                wxAccount.setUserName(loginParam.getUserId());
                WxLog.w(TAG, "contact null");
                LogHelper.d("im@login", "[Login-loginAccount]login contact is null!");
            }

            LogHelper.d("im@login", "[Login-loginAccount]start login timeout=" + loginParam.getLoginTimeOut());
            // For auto-login, the account's login state is reset before login is called.
            if (loginParam.isAutoLogin()) {
                WxLog.i(TAG, "isAutoLogin");
                wxAccount.resetLoginState();
            }

            wxAccount.login(new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    LogHelper.d("im@login", "[Login-onSuccess]login success!");
                    Map<String, String> args = new HashMap<String, String>();
                    args.put("event", "LoginSuccess");
                    /**
                     * 已经退出了
                     */
                    if (mOpenWxAccount == null) {
                        onError(255, "已经登出");
                        return;
                    }
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onProgress(int progress) {
                    if (callback != null) {
                        callback.onProgress(progress);
                    }
                }

                @Override
                public void onError(final int code, String info) {
                    LogHelper.d("im@login", "[Login-onError]login error! code" + code + " info:" + info);
                    // Error 78 on an openID login refreshes the session id and retries once
                    // through login(null, callback), which rebuilds the openID parameters from
                    // YWChannel. mHasRefreshed is never reset, so this retry happens at most once
                    // per instance.
                    if (loginParam.getPwdType() == YWPwdType.openID &&
                            code == 78 && !mHasRefreshed) {
                        mHasRefreshed = true;
                        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
                            @Override
                            public void run() {
                                WxLog.d(TAG, "call refreshSId()");
                                YWChannel.refreshSId();
                                login(null, callback);
                            }
                        });
                    } else {
                        if (callback != null) {
                            callback.onError(code, info);
                        }
                    }
                }
            }, loginParam.getLoginTimeOut());
            // mInited is set as soon as the login starts, not when it succeeds.
            mInited = true;
        }
    }

    /**
     * 当前登录用户的显示名称
     */
    public void setCurrentUserShowName(String name) {
        WxLog.i(TAG, "setCurrentUserShowName ");
        // Before an account exists the name is cached, and loginAccount applies it.
        if (mOpenWxAccount == null) {
            mCachedName = name;
        } else {
            mOpenWxAccount.setUserName(name);
        }
    }

    /**
     * 增加一个登录状态连接回调
     */
    public void addConnectionListener(IYWConnectionListener listener) {
        // The listener is also cached so that accounts created later get it. The
        // CopyOnWriteArraySet ignores duplicates and allows iteration while listeners are added or
        // removed.
        if (listener != null) {
            WxLog.i(TAG, "addConnectionListener ");

            if (mOpenWxAccount != null) {
                mOpenWxAccount.addLoginStateListener(listener);
            }
            mCachedListener.add(listener);

        }
    }

    /**
     * 移除一个登录状态连接回调
     */
    public void removeConnectionListener(IYWConnectionListener listener) {
        if (listener != null) {
            WxLog.i(TAG, "removeConnectionListener ");
            if (mOpenWxAccount != null) {
                mOpenWxAccount.removeLoginStateListener(listener);
            }
            mCachedListener.remove(listener);
        }
    }

    public YWLoginState getLoginState() {
        // With no account the state is idle; otherwise the internal state is mapped by its value.
        return mOpenWxAccount != null ? YWLoginState.valueOf(mOpenWxAccount.getLoginState().getValue()) : YWLoginState.idle;
    }

    /**
     * 登出，结果通过callback返回
     *
     * @param callback 登出回调
     */
    @Override
    public synchronized void logout(final IWxCallback callback) {
        WxLog.i(TAG, "logout ");
        YWAPI.setEnableAutoLogin(false);

        if (mOpenWxAccount != null) {
            mOpenWxAccount.loginOut(callback);

            for (IYWConnectionListener listener : mCachedListener) {
                listener.onDisconnect(0, "正常登出");
                mOpenWxAccount.removeLoginStateListener(listener);
            }
        } else {
            if (callback != null) {
                callback.onSuccess();
            }
        }
        if (mOpenWxAccount != null) {
            // Removes this account's lid from YWAPI's login accounts before the reference is
            // cleared.
            YWAPI.removeLoginAccount(mOpenWxAccount.getLid());
        }
        mConversationManager.clearListener();
        mContactManager.clearListener();
        AlarmReceiver.stopAwake(IMChannel.getApplication());

        mCachedName = null;
        // Clearing mOpenWxAccount also lets a login still in flight detect the logout in its
        // onSuccess.
        mOpenWxAccount = null;
        mInited = false;
        IMAutoLoginInfoStoreUtil.setHasLogout();
    }

    @Deprecated
    public YWConversationManager getConversationManager() {
        return mConversationManager;
    }

    public IYWConversationService getConversationService() {
        return mConversationManager;
    }

    @Deprecated
    public YWTribeManager getTribeManager() {
        return mYWTribeMgr;
    }

    public ITribeManager getWXTribeManager() {
        // Requires mInited as well as an account, unlike getWXContactManager, which needs only the
        // account.
        return mOpenWxAccount != null && mInited ? mOpenWxAccount.getTribeManager() : null;
    }

    public IYWTribeService getTribeService() {
        return mYWTribeMgr;
    }

    public YWContactManager getContactManager() {
        return mContactManager;
    }

    public IContactManager getWXContactManager() {
        return mOpenWxAccount != null ? mOpenWxAccount.getContactManager() : null;
    }

    public YWFileManager getFileManager() {
        return mFileManager;
    }

    public YWCloudManager getCloudManager() {
        return mYWCloudManager;
    }

    public String getShowName() {
        return mOpenWxAccount != null ? mOpenWxAccount.getShowName() : "";
    }

    public long getServerTime() {
        // Without an account the device clock stands in for the server time.
        return mOpenWxAccount != null ? mOpenWxAccount.getServerTime() : System.currentTimeMillis();
    }

    public Account getWxAccount() {
        return mOpenWxAccount;
    }

    /**
     * Listeners registered through addConnectionListener; they are re-attached on every
     * loginAccount call and survive logout.
     */
    private Set<IYWConnectionListener> mCachedListener = new CopyOnWriteArraySet<IYWConnectionListener>();
    private String mCachedName;
    /**
     * The current underlying account. It is set only in createWangXinAccount and cleared only in
     * logout.
     */
    private Account mOpenWxAccount;
    private YWConversationManagerImpl mConversationManager = new YWConversationManagerImpl();
    private YWTribeManagerImpl mYWTribeMgr = new YWTribeManagerImpl();
    private YWFileManagerImpl mFileManager = new YWFileManagerImpl();
    private YWContactManagerImpl mContactManager = new YWContactManagerImpl();
    private YWCloudManagerImpl mYWCloudManager = new YWCloudManagerImpl();
    /**
     * Session id sent in the SSO JSON; once filled from YWChannel it is kept across logins.
     */
    private String mSessionId;
    private IYWLoginStateCallback mLoginStateCallback;
    private String mPrefix;
    /**
     * Volatile because it is written on pool threads and read by getters on other threads; it is
     * true once the account's managers were initialized or a login started.
     */
    private volatile boolean mInited;
    /**
     * Guards the single openID session refresh after error 78.
     */
    private boolean mHasRefreshed=false;

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    public IYWLoginStateCallback getLoginStateCallback() {
        return mLoginStateCallback;
    }

    public void setLoginStateCallback(IYWLoginStateCallback loginStateCallback) {
        this.mLoginStateCallback = loginStateCallback;
    }

    public boolean isPCWWOnline() {
        return mOpenWxAccount != null ? mOpenWxAccount.isPCOnline() : false;
    }

    public IIMConfig getInternalConfig() {
        return mOpenWxAccount != null ? mOpenWxAccount.getInternalConfig() : null;
    }

    private String appKey;
    public String getAppKey(){
        // Lazily taken from YWChannel while no non-empty key has been set.
        if(TextUtils.isEmpty(appKey)){
            appKey=YWChannel.getInstance().getAppKey();
        }
       return appKey;
    }
    public void setAppKey(String appKey){
        this.appKey=appKey;
    }
    public String getLoginToken() {
        return mOpenWxAccount != null ? mOpenWxAccount.getWXLoginToken() : "";
    }

    public boolean isDataLoaded(){
        return mOpenWxAccount != null ? mOpenWxAccount.IsDataLoaded() : false;
    }


    public boolean isNotifyMsgWhenPCWWOnline() {
        // Without an account this reports false, and the setter below does nothing, since the flag
        // lives in the account's context.
        return mOpenWxAccount != null ? mOpenWxAccount.getWXContext().isNotifyMsgWhenPCWWOnline() : false;
    }


    public void setNotifyMsgWhenPCWWOnline(boolean isReceiveMsgWhenPCWWOnline) {
        if (mOpenWxAccount != null) {
            mOpenWxAccount.getWXContext().setNotifyMsgWhenPCWWOnline(isReceiveMsgWhenPCWWOnline);
        }
    }



}
