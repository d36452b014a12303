// Stand-in for the sign-in SDK (not served): an account that signed in on this device before.
package com.ali.user.mobile.rpc;

public class HistoryAccount {
    public String userInputName;
    public long userId;
    public String tokenKey;
    public String loginType;
    public long alipayHid;
    public String headImg;
}
