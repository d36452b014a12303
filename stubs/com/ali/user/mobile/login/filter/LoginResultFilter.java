// Stand-in for the sign-in SDK (not served): the screen's listener for sign-in results.
package com.ali.user.mobile.login.filter;

import android.graphics.drawable.Drawable;

import com.ali.user.mobile.rpc.login.model.MtopMloginServiceLoginResponseData;

public interface LoginResultFilter {
    void onSuccess(MtopMloginServiceLoginResponseData data, boolean isFromRegist);

    void onError(MtopMloginServiceLoginResponseData data);

    void onCheckCodeRefresh(Drawable checkCodeDrawable);

    void onErrorReLogin();

    void onResetCheckCode();
}
