/*
 * Binds the shared response base to a Boolean result for closing.
 */
package com.taobao.android.membercenter.devicemanager.model;

import com.ali.user.mobile.rpc.BaseMtopResponseData;

public class MtopDMCloseMasterDeviceResponseData extends BaseMtopResponseData<Boolean> {

}
