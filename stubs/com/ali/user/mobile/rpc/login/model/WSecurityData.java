// Stand-in for the sign-in SDK (not served): the risk-control fields a request carries.
package com.ali.user.mobile.rpc.login.model;

public class WSecurityData {
    public String apdId;
    public String umidToken;
}
