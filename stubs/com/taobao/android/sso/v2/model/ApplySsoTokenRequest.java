// Stand-in for the single-sign-on SDK (not served): what a single-sign-on token request sends.
package com.taobao.android.sso.v2.model;

public class ApplySsoTokenRequest {
}
