/*
 * Binds the shared response base to a DeviceStatusModel payload.
 */
package com.taobao.android.membercenter.devicemanager.model;

import com.ali.user.mobile.rpc.BaseMtopResponseData;

public class MtopDMCheckMasterDeviceResponseData extends BaseMtopResponseData<DeviceStatusModel> {

}
