// Stand-in for the single-sign-on SDK (not served): the answer of com.taobao.mtop.SSOV2.applySsoToken.
package com.taobao.android.sso.v2.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class ComTaobaoMtopSSOV2ApplySsoTokenResponse extends BaseOutDo {
    private ComTaobaoMtopSSOV2ApplySsoTokenResponseData data;

    public ComTaobaoMtopSSOV2ApplySsoTokenResponseData getData() {
        return data;
    }
}
