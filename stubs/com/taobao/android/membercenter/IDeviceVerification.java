// Stand-in for the member-centre SDK (not served): the app's identity check before device changes.
package com.taobao.android.membercenter;

public interface IDeviceVerification {
    boolean isVerificationSet();

    void verify(String title, VerificationCallback callback);
}
