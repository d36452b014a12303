// Stand-in for the single-sign-on SDK (not served): the data of the answer of com.taobao.mtop.SSOV2.ssoLogin.
package com.taobao.android.sso.v2.model;

import com.ali.user.mobile.rpc.BaseMtopResponseData;

public class ComTaobaoMtopSSOV2SsoLoginResponseData extends BaseMtopResponseData<String> {
}
