/*
 * Drives IM SDK login and logout for a user id through a lazily created singleton. loginBc
 * initialises the SDK for the user and fetches the login service for the user's identifier under
 * the "im_bc" data source. It attaches one event listener per service instance, starts login, and
 * registers an expression service. Both logout methods act only when the service reports it is
 * logged in. logoutBc also uninitialises the SDK and clears the user's flag so that the next
 * loginBc initialises again; logoutBcAccount leaves the SDK initialised.
 */
package com.alibaba.wireless.im.init.login;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.im.service.event.IMLoginEvent;
import com.alibaba.wireless.im.util.ReloginDialogManager;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.application.common.ApmManager;
import com.taobao.message.chat.component.expression.IExpressionService;
import com.taobao.message.chat.component.expression.oldwangxin.ExpressionService;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.UserParam;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.launcher.login.ErrorInfo;
import com.taobao.message.launcher.login.ILoginCallBack;
import com.taobao.message.launcher.login.ILoginService;

import de.greenrobot.event.EventBus;

public class LoginInit {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static LoginInit instance;

    /**
     * Per user id: true once initMsgSdk has initialised the SDK, false after logoutBc; a missing
     * entry means the SDK was never initialised.
     */
    private ArrayMap<String ,Boolean> registries = new ArrayMap<>();

    /**
     * Latest session per login service. A key also marks a service that already has a listener, so
     * a repeated loginBc only updates the session.
     */
    private ArrayMap<ILoginService, String> loginSessions = new ArrayMap<>();

    public static LoginInit getInstance () {
        if (instance == null) {
            instance = new LoginInit();
        }
        return instance;
    }

    public void loginBc(final String userId, final String sessoin) {
        initMsgSdk(userId, sessoin);
        String identifier = TaoIdentifierProvider.getIdentifier(userId);
        final ILoginService iLoginService = MsgSdkAPI.getInstance().getLoginService(identifier, "im_bc");
        // Checked before the put, because the put itself would make the key present.
        boolean listening = loginSessions.containsKey(iLoginService);
        loginSessions.put(iLoginService, sessoin);
        if (!listening) {
        iLoginService.registerLoginListener(new EventListener() {
            @Override
            public void onEvent(Event<?> event) {
                if (TextUtils.equals(event.type, "00001")) {
                    // 登录成功
                    EventBus.getDefault().post(new IMLoginEvent(1));
                    if (Global.isDebug()) {
                        ToastUtil.showToast("IM登录成功");
                    }
                } else if (TextUtils.equals(event.type, "00003")) {
                    // 登录失败
                    if (event.arg2 instanceof ErrorInfo) {
                        if (Global.isDebug()) {
                            ToastUtil.showToast("登录失败:" + ((ErrorInfo)event.arg2).getErrorMsg());
                        } else {
                            ToastUtil.showToast("登录失败");
                        }

                    }
                } else if (TextUtils.equals(event.type, "000011")) {
                    // 登出成功
                    EventBus.getDefault().post(new IMLoginEvent(0));
                    if (Global.isDebug()) {
                        ToastUtil.showToast("IM退出登录");
                    }
                } else if (TextUtils.equals(event.type, "00009")) {
                    // 账号被踢
                    EventBus.getDefault().post(new IMLoginEvent(0));
                    // The session is read from the map when the event fires, so the dialog gets
                    // the session from the most recent loginBc call, not the one current when the
                    // listener was created.
                    ReloginDialogManager.getInstance().showForceLogoutDialog(ApmManager.getTopActivity(), userId, loginSessions.get(iLoginService));
                }
            }
        });
        }

        // The outcome is handled through the listener's events above; this callback does nothing.
        iLoginService.login(new ILoginCallBack() {
            @Override
            public void onLoginSuccess(Long aLong) {

            }

            @Override
            public void onLoginError(String s, String s1) {

            }
        });


        // A new expression service is built, initialised and registered on every loginBc call for
        // this identifier and data source.
        ExpressionService expressionService = new ExpressionService(identifier, "im_bc");
        expressionService.init();
        DelayInitContainer.getInstance().register(IExpressionService.class, identifier, "im_bc", expressionService);
    }

    /**
     * SDK 注册不能多次注册
     * @param userId
     * @param sessoin
     */
    public void initMsgSdk(String userId, String sessoin) {
        // A null or false entry triggers initialisation, so the SDK is initialised again after
        // logoutBc has reset the flag.
        if (registries.get(userId) == null || registries.get(userId) == false) {
            registries.put(userId, true);
            //1.初始化sdk
            UserParam param = new UserParam(userId, sessoin, "8");
            MsgSdkAPI.getInstance().initSDK(param);
        }
    }

    public void logoutBc(final String userId) {

        String identifier = TaoIdentifierProvider.getIdentifier(userId);

        ILoginService iLoginService = MsgSdkAPI.getInstance().getLoginService(identifier, "im_bc");
        // When not logged in, this returns early and leaves the SDK and the registry flag
        // untouched.
        if (!iLoginService.isLogin()) {
            return;
        }
        iLoginService.logout(null);
        MsgSdkAPI.getInstance().unInit(identifier);
        // Reset to false so that the next initMsgSdk for this user initialises the SDK again.
        registries.put(userId, false);

    }

    public void logoutBcAccount(final String userId) {
        String identifier = TaoIdentifierProvider.getIdentifier(userId);
        ILoginService iLoginService = MsgSdkAPI.getInstance().getLoginService(identifier, "im_bc");
        if (!iLoginService.isLogin()) {
            return;
        }
        // Unlike logoutBc, this keeps the SDK initialised and the registry flag set.
        iLoginService.logout(null);

    }
}
