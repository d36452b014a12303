// Stand-in for the sign-in SDK (not served): the kind of account a sign-in uses.
package com.ali.user.mobile.login;

public enum LoginType {
    TAOBAO_ACCOUNT, ALIPAY_ACCOUNT
}
