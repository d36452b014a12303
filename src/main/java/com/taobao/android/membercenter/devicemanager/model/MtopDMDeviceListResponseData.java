/*
 * Binds the shared response base to an ArrayList of DeviceModel entries.
 */
package com.taobao.android.membercenter.devicemanager.model;

import com.ali.user.mobile.rpc.BaseMtopResponseData;

import java.util.ArrayList;

public class MtopDMDeviceListResponseData extends BaseMtopResponseData<ArrayList<DeviceModel>> {

}
