/*
 * Supplies network-layer login data by reading sid, ecode and user id from the LoginStorage
 * singleton, and adapts the member service to IRemoteLogin. A login request registers a listener
 * that forwards member-service outcomes to the caller's ILoginCallback, then starts the login.
 * Session validity and in-progress state are read directly from the member service and
 * LoginStatus.
 */
package com.alibaba.wireless.microsupply.common.init;

import com.alibaba.wireless.net.ILoginInfo;
import com.alibaba.wireless.net.session.ILoginCallback;
import com.alibaba.wireless.net.session.IRemoteLogin;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.taobao.login4android.constants.LoginStatus;

public class InitLoginInfo implements ILoginInfo {
    @Override
    public String getSid() {
        return LoginStorage.getInstance().getSid();
    }

    @Override
    public String getEcode() {
        return LoginStorage.getInstance().getEcode();
    }

    @Override
    public String getUserId() {
        return LoginStorage.getInstance().getUserId();
    }

    /**
     * Returns a new LoginImpl on each call; it has no fields, so any instance behaves the same.
     */
    public IRemoteLogin getRemoteLogin() {
        return new LoginImpl();
    }

    private static class LoginImpl implements IRemoteLogin {

        @Override
        public void login(final ILoginCallback listener, boolean bShowLoginUI) {
            AliMemberHelper.getService().addLoginListener(new LoginListener() {

                @Override
                public void failured() {
                    listener.onLoginFail();
                }

                @Override
                public void success() {
                    listener.onLoginSuccess();
                }

                @Override
                public void cancel() {
                    listener.onLoginCancel();
                }

                // The caller's callback has no weedout case, so a weedout is reported as a login
                // failure.
                @Override
                public void weedout() {
                    listener.onLoginFail();
                }

                @Override
                public boolean isOnlyCallback() {
                    return true;
                }
            });
            // The listener is added before login starts, so an outcome reported while login runs
            // still reaches the caller.
            AliMemberHelper.getService().login(bShowLoginUI);
        }

        @Override
        public boolean isSessionValid() {
            return AliMemberHelper.getService().isLogin();
        }

        @Override
        public boolean isLogining() {
            return LoginStatus.isLogining();
        }

    }
}
