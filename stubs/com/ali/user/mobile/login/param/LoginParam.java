// Stand-in for the sign-in SDK (not served): what a sign-in attempt sends.
package com.ali.user.mobile.login.param;

import java.io.Serializable;
import java.util.HashMap;

public class LoginParam implements Serializable {
    public String loginAccount;
    public String loginPassword;
    public String loginType;
    public long havanaId;
    public Long alipayHid;
    public String deviceTokenKey;
    public String checkCode;
    public String checkCodeId;
    public String tid;
    public String token;
    public String scene;
    public String h5QueryString;
    public boolean isFromAccount;
    public boolean isFromRegister;
    public HashMap<String, String> externParams;
}
