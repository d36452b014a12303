// Stand-in for the single-sign-on SDK (not served): the answer of com.taobao.mtop.SSOV2.ssoLogin.
package com.taobao.android.sso.v2.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class ComTaobaoMtopSSOV2SsoLoginResponse extends BaseOutDo {
    private ComTaobaoMtopSSOV2SsoLoginResponseData data;

    public ComTaobaoMtopSSOV2SsoLoginResponseData getData() {
        return data;
    }
}
