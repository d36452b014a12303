/*
 * Binds the shared response base to AddTrustDeviceReturnData as its payload.
 */
package com.taobao.android.membercenter.devicemanager.model;

import com.ali.user.mobile.rpc.BaseMtopResponseData;

public class MtopDMAddTrustDeviceByTokenResponseData extends BaseMtopResponseData<AddTrustDeviceReturnData> {

}
