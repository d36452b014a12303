/*
 * Implements the member service on top of the account login SDK. Login listeners go to the shared
 * B2BCallback, login state and ids are read from LoginStorage, and logout goes through a lazily
 * created LogoutBusiness. init must run first: it stores the context, picks the environment type
 * and copies configuration into static fields of B2BStyles and B2BAppProvider. doLazyInit then
 * hands that context and environment type to UserIniter.
 */
package com.alibaba.wireless.common.user.mobile;

import android.content.Context;
import android.text.TextUtils;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.ali.user.mobile.login.LoginType;
import com.alibaba.wireless.common.user.mobile.api.AutoLoginBiz;
import com.alibaba.wireless.common.user.mobile.data.b2b.B2BAppProvider;
import com.alibaba.wireless.common.user.mobile.data.b2b.B2BCallback;
import com.alibaba.wireless.common.user.mobile.data.b2b.B2BStyles;
import com.alibaba.wireless.common.user.mobile.logut.LogoutBusiness;
import com.alibaba.wireless.core.EnvEnum;
import com.alibaba.wireless.core.LazyInitService;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;

public class AliMemberServiceSupport extends LazyInitService implements AliMemberService {

    /**
     * Environment type passed to UserIniter; it stays 1 unless init sees the online or prepare
     * mode, and both of those give 3.
     */
    private int envType = 1;
    private Context context;
    private AliUserLogin aliuserLogin;
    private LogoutBusiness logoutBusiness;

    @Override
    public void addLoginListener(LoginListener listener) {
        B2BCallback.getInstance().addLoginListener(listener);
    }

    @Override
    public void removeLoginListener(LoginListener listener) {
        B2BCallback.getInstance().removeLoginListener(listener);
    }

    /**
     * The check-and-set of B2BCallback.isLogining happens under B2BCallback.lock, so only one
     * caller proceeds while the flag is set; this class never clears the flag.
     */
    @Override
    public synchronized void login(boolean showUI) {
        synchronized (B2BCallback.lock) {
            if (B2BCallback.isLogining) {
                return;
            } else {
                B2BCallback.isLogining = true;
            }
        }

        AutoLoginBiz biz = new AutoLoginBiz();
        biz.autoLogin(showUI);
    }

    @Override
    public void login(Context context, int loginType) {
        // A null context falls back to the one stored by init.
        showLoginUI(context == null ? this.context : context, LoginType.TAOBAO_ACCOUNT);
    }

    @Override
    public void loginTaobao() {
        showLoginUI(context, LoginType.TAOBAO_ACCOUNT);
    }

    @Override
    public void loginAliPay() {
        showLoginUI(context, LoginType.ALIPAY_ACCOUNT);
    }

    @Override
    public boolean isLogin() {
        // Logged in means a non-empty sid; TextUtils.isEmpty treats null as empty.
        return !TextUtils.isEmpty(LoginStorage.getInstance().getSid());
    }

    @Override
    public String getUserId() {
        return LoginStorage.getInstance().getUserId();
    }

    @Override
    public String getLoginId() {
        return LoginStorage.getInstance().getLoginId();
    }

    @Override
    public void showLoginUI(Context context) {
        showLoginUI(context, LoginType.TAOBAO_ACCOUNT);
    }

    /**
     * Shares the isLogining guard with login(boolean), so an auto-login in progress also blocks
     * showing the login UI, and the other way round.
     */
    private void showLoginUI(Context context, LoginType loginType) {
        synchronized (B2BCallback.lock) {
            if (B2BCallback.isLogining) {
                return;
            } else {
                B2BCallback.isLogining = true;
            }
        }
        // Created on first use and reused afterwards.
        if (aliuserLogin == null) {
            aliuserLogin = new AliUserLogin();
        }
        aliuserLogin.setupLogn(context, loginType);
    }

    @Override
    public synchronized void logout() {
        if (logoutBusiness == null) {
            logoutBusiness = new LogoutBusiness();
        }
        // Uses the application context from DataProviderFactory, not the context stored by init.
        logoutBusiness.logoutFrom(DataProviderFactory.getApplicationContext());
    }

    @Override
    public void init(Context context, ServiceConfig config) {
        this.context = context;
        String env = config.get("env_mode");
        if (EnvEnum.ONLINE.getEnvMode().equals(env)) {
            envType = 3;
        } else if (EnvEnum.PREPARE.getEnvMode().equals(env)) {
            envType = 3;
        }

        // Button style resource ids go into static fields, so they are shared by every instance.
        B2BStyles.BTN_BACKGROUND_RS_ID = config.getInteger("BTN_BACKGROUND_RS_ID");
        B2BStyles.BTN_TEXT_COLOR_RS_ID = config.getInteger("BTN_TEXT_COLOR_RS_ID");

        B2BAppProvider.deviceId = config.get("DEVICEID");
        B2BAppProvider.productVersion = config.get("PRODUCT_VERSION");
        // parseBoolean gives false for a missing value or anything other than "true", ignoring
        // case.
        B2BAppProvider.isDebug = Boolean.parseBoolean(config.get("IS_DEBUG"));
        B2BAppProvider.ttid = config.get("ttid");
        B2BAppProvider.imei = config.get("IMEI");
        B2BAppProvider.imsi = config.get("IMSI");
    }

    @Override
    public void doLazyInit() {
        // Relies on init having already set context and envType.
        UserIniter initer = new UserIniter();
        initer.init(context, envType);
    }

    /**
     * The lifecycle hooks below do nothing.
     */
    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destory() {

    }
}
