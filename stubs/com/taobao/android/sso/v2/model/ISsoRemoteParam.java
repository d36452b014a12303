// Stand-in for the single-sign-on SDK (not served): the app's parameters for single-sign-on calls.
package com.taobao.android.sso.v2.model;

public interface ISsoRemoteParam {
}
