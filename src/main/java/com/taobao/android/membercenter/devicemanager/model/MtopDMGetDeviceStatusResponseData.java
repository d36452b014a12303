/*
 * Binds the shared response base to a DeviceStatusModel payload.
 */
package com.taobao.android.membercenter.devicemanager.model;

import com.ali.user.mobile.rpc.BaseMtopResponseData;

public class MtopDMGetDeviceStatusResponseData extends BaseMtopResponseData<DeviceStatusModel> {

}
