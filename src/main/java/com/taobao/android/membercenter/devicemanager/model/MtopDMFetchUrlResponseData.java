package com.taobao.android.membercenter.devicemanager.model;

import com.ali.user.mobile.rpc.BaseMtopResponseData;

/**
 * 响应的data
 */
public class MtopDMFetchUrlResponseData extends BaseMtopResponseData<H5UrlModel> {

}
