// Stand-in for the sign-in SDK (not served): the app's hook that sees each sign-in result before the SDK announces it.
package com.ali.user.mobile.login;

import com.ali.user.mobile.rpc.login.model.MtopMloginServiceLoginResponseData;

public interface OnLoginCaller {
    void filterLogin(MtopMloginServiceLoginResponseData data, AbsNotifyFinishCaller caller);
}
