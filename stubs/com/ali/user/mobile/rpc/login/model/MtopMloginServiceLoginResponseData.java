// Stand-in for the sign-in SDK (not served): the result of a sign-in.
package com.ali.user.mobile.rpc.login.model;

import com.ali.user.mobile.rpc.BaseMtopResponseData;

public class MtopMloginServiceLoginResponseData extends BaseMtopResponseData<String> {
    public String sid;
    public String ecode;
    public String nick;
    public String userId;
    public String loginToken;
}
