// Stand-in for the single-sign-on SDK (not served): the data of the answer of com.taobao.mtop.SSOV2.appImageGet.
package com.taobao.android.sso.v2.model;

import com.ali.user.mobile.rpc.BaseMtopResponseData;

public class ComTaobaoMtopSSOV2AppImageGetResponseData extends BaseMtopResponseData<String> {
}
