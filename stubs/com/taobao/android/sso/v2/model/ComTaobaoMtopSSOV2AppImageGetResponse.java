// Stand-in for the single-sign-on SDK (not served): the answer of com.taobao.mtop.SSOV2.appImageGet.
package com.taobao.android.sso.v2.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class ComTaobaoMtopSSOV2AppImageGetResponse extends BaseOutDo {
    private ComTaobaoMtopSSOV2AppImageGetResponseData data;

    public ComTaobaoMtopSSOV2AppImageGetResponseData getData() {
        return data;
    }
}
