// Stand-in for the member-centre SDK (not served): answer of a device status query.
package com.taobao.android.membercenter.devicemanager;

public interface DeviceStatusCallback {
    void getStatus(int deviceStatus);
}
