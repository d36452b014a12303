// Stand-in for the sign-in SDK (not served): the sign-in form (account, password, sign-in button) inside the layout the app names.
package com.ali.user.mobile.ui.custom.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.user.mobile.base.BaseFragment;
import com.ali.user.mobile.base.BaseFragmentActivity;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.login.AbsNotifyFinishCaller;
import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.biz.LoginBusiness;
import com.ali.user.mobile.login.filter.LoginResultFilter;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.rpc.login.model.MtopMloginServiceLoginResponseData;

import java.io.Serializable;

public class LoginFragment extends BaseFragment implements View.OnClickListener {
    protected EditText mAccountInput;
    protected EditText mPasswordInput;
    protected Button mLoginButton;
    protected TextView mMessageView;
    protected LoginType mLoginType = LoginType.TAOBAO_ACCOUNT;
    protected LoginBusiness mLoginBusiness;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        String type = activity.getIntent() == null ? null : activity.getIntent().getStringExtra("login_type");
        if (LoginType.ALIPAY_ACCOUNT.name().equals(type)) {
            mLoginType = LoginType.ALIPAY_ACCOUNT;
        }
        mLoginBusiness = new LoginBusiness((BaseFragmentActivity) activity, mLoginType, new ResultFilter(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String layoutName = savedInstanceState == null ? null : savedInstanceState.getString("key_fragment_login");
        int layout = layoutName == null ? 0 : getResources().getIdentifier(layoutName, "layout", getActivity().getPackageName());
        View root = null;
        if (layout != 0) {
            root = inflater.inflate(layout, container, false);
            mAccountInput = (EditText) find(root, "aliuser_login_account");
            mPasswordInput = (EditText) find(root, "aliuser_login_password");
            mLoginButton = (Button) find(root, "aliuser_login_button");
            mMessageView = (TextView) find(root, "aliuser_login_message");
        }
        if (mAccountInput == null || mPasswordInput == null || mLoginButton == null) {
            root = buildForm();
        }
        mLoginButton.setOnClickListener(this);
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).sendBroadcast(new Intent("com.ali.user.sdk.login.OPEN"));
        return root;
    }

    private View find(View root, String name) {
        int id = getResources().getIdentifier(name, "id", getActivity().getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }

    private View buildForm() {
        LinearLayout form = new LinearLayout(getActivity());
        form.setOrientation(LinearLayout.VERTICAL);
        mAccountInput = new EditText(getActivity());
        mAccountInput.setHint("账号");
        mPasswordInput = new EditText(getActivity());
        mPasswordInput.setHint("密码");
        mPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mLoginButton = new Button(getActivity());
        mLoginButton.setText("登录");
        mMessageView = new TextView(getActivity());
        form.addView(mAccountInput);
        form.addView(mPasswordInput);
        form.addView(mLoginButton);
        form.addView(mMessageView);
        return form;
    }

    @Override
    public void onClick(View v) {
        if (v == mLoginButton) {
            closeInputMethod(mLoginButton);
            LoginParam param = new LoginParam();
            param.loginAccount = mAccountInput.getText().toString().trim();
            param.loginPassword = mPasswordInput.getText().toString();
            param.loginType = mLoginType.name();
            mLoginBusiness.login(param);
        }
    }

    @Override
    public void onDestroy() {
        if (mLoginBusiness != null) {
            mLoginBusiness.release();
        }
        super.onDestroy();
    }

    private class ResultFilter implements LoginResultFilter {
        @Override
        public void onSuccess(MtopMloginServiceLoginResponseData data, final boolean isFromRegist) {
            AbsNotifyFinishCaller finish = new AbsNotifyFinishCaller() {
                @Override
                public void notifyPacelable(Parcelable parcelable) {
                    Intent intent = new Intent("com.ali.user.sdk.login.SUCCESS");
                    intent.putExtra("from_register", isFromRegist);
                    LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).sendBroadcast(intent);
                }

                @Override
                public void notifySerializable(Serializable serializable) {
                }
            };
            if (AliUserLogin.mLoginCaller != null) {
                AliUserLogin.mLoginCaller.filterLogin(data, finish);
            } else {
                finish.notifyPacelable(null);
            }
        }

        @Override
        public void onError(MtopMloginServiceLoginResponseData data) {
            if (mMessageView != null && data != null) {
                mMessageView.setText(data.message);
            }
        }

        @Override
        public void onCheckCodeRefresh(Drawable checkCodeDrawable) {
        }

        @Override
        public void onErrorReLogin() {
        }

        @Override
        public void onResetCheckCode() {
        }
    }
}
