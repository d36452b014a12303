// Stand-in for the sign-in SDK (not served): signs in locally: a non-empty account and password open a session (nick = account, user id made from it), an empty one is refused with a message.
package com.ali.user.mobile.login.biz;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.ali.user.mobile.base.BaseFragment;
import com.ali.user.mobile.base.BaseFragmentActivity;
import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.data.SecurityGuardManagerWraper;
import com.ali.user.mobile.login.filter.LoginResultFilter;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.register.ui.AliUserRegisterActivity;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.login.model.MtopMloginServiceLoginResponseData;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.login4android.session.SessionManager;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;

public class LoginBusiness {
    public boolean isFromRegist;
    public String registAccount;
    public boolean utFromRegist;
    public long mClickStartTime;

    private BaseFragmentActivity activity;
    private LoginType loginType;
    private LoginResultFilter filter;

    public LoginBusiness(BaseFragmentActivity activity, LoginType loginType, LoginResultFilter filter, BaseFragment fragment) {
        this.activity = activity;
        this.loginType = loginType;
        this.filter = filter;
    }

    /** The user id is a number made from the nick, so one nick always gets the same id. */
    public static String userIdOf(String nick) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(nick.getBytes("UTF-8"));
            return new BigInteger(1, digest).mod(BigInteger.valueOf(9000000000L)).add(BigInteger.valueOf(1000000000L)).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public void login(LoginParam param) {
        if (activity == null) {
            return;
        }
        activity.dismissProgressDialog();
        MtopMloginServiceLoginResponseData data = new MtopMloginServiceLoginResponseData();
        if (param == null || TextUtils.isEmpty(param.loginAccount) || TextUtils.isEmpty(param.loginPassword)) {
            data.code = 1001;
            data.message = "请输入账号和密码";
            activity.toast(data.message, Toast.LENGTH_SHORT);
            if (filter != null) {
                filter.onError(data);
            }
            LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(new Intent("com.ali.user.sdk.login.FAIL"));
            return;
        }
        String nick = param.loginAccount.trim();
        data.code = 3000;
        data.nick = nick;
        data.userId = userIdOf(nick);
        data.sid = newToken();
        data.ecode = newToken();
        data.loginToken = newToken();
        String extJson = "{\"1688ext\":{\"loginId\":" + org.json.JSONObject.quote(nick) + "}}";
        SessionManager.getInstance(activity).createSession(data.sid, data.ecode, nick, data.userId, data.loginToken, extJson);

        HistoryAccount account = new HistoryAccount();
        account.userInputName = nick;
        account.userId = Long.parseLong(data.userId);
        account.tokenKey = newToken();
        account.loginType = loginType == null ? null : loginType.name();
        SecurityGuardManagerWraper.saveHistoryAccount(account);
        LoginStatus.setLogining(false);
        if (filter != null) {
            filter.onSuccess(data, isFromRegist);
        }
    }

    public void toRegist(Activity from, String account) {
        from.startActivity(new Intent(from, AliUserRegisterActivity.class));
    }

    public void toForgetPassword(Activity from) {
        Toast.makeText(from, "找回密码不在此版本中", Toast.LENGTH_SHORT).show();
    }

    public void release() {
        activity = null;
        filter = null;
    }
}
