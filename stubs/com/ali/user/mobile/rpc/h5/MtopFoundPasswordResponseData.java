// Stand-in for the sign-in SDK (not served): the server's ways to recover a password.
package com.ali.user.mobile.rpc.h5;

import com.ali.user.mobile.rpc.BaseMtopResponseData;

public class MtopFoundPasswordResponseData extends BaseMtopResponseData<String> {
    public String mobileLoginUrl;
    public String secMobile;
    public String passwordFindUrl;
}
