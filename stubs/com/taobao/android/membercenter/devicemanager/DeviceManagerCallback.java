// Stand-in for the member-centre SDK (not served): result of a device change.
package com.taobao.android.membercenter.devicemanager;

public interface DeviceManagerCallback {
    void onSuccess();

    void onFail(int code, String msg);
}
