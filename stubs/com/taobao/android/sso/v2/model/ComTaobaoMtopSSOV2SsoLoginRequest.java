// Stand-in for the single-sign-on SDK (not served): the mtop request com.taobao.mtop.SSOV2.ssoLogin.
package com.taobao.android.sso.v2.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ComTaobaoMtopSSOV2SsoLoginRequest implements IMTOPDataObject {
    public String API_NAME = "com.taobao.mtop.SSOV2.ssoLogin";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String hid;
    public SsoLoginRequest tokenInfo;
    public com.ali.user.mobile.rpc.login.model.WSecurityData riskControlInfo;
    public java.util.Map<String, String> ext;
}
