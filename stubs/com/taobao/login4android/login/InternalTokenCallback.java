// Stand-in for the sign-in SDK (not served): answer to Login.applyToken.
package com.taobao.login4android.login;

public interface InternalTokenCallback {
    void onSucess(String token);

    void onFail(String code, String msg);
}
