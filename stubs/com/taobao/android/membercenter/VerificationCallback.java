// Stand-in for the member-centre SDK (not served): result of an identity check.
package com.taobao.android.membercenter;

public interface VerificationCallback {
    void onSuccess();

    void onFail(int code, String msg);
}
