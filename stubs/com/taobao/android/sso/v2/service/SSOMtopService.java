// Stand-in for the single-sign-on SDK (not served): the single-sign-on server calls.
package com.taobao.android.sso.v2.service;

import android.content.Context;

import com.taobao.android.sso.v2.model.ApplySsoTokenRequest;
import com.taobao.android.sso.v2.model.ComTaobaoMtopSSOV2AppImageGetResponseData;
import com.taobao.android.sso.v2.model.ComTaobaoMtopSSOV2ApplySsoTokenResponseData;
import com.taobao.android.sso.v2.model.ComTaobaoMtopSSOV2SsoLoginResponseData;
import com.taobao.android.sso.v2.model.ISsoRemoteParam;
import com.taobao.android.sso.v2.model.SsoLoginRequest;

public interface SSOMtopService {
    ComTaobaoMtopSSOV2ApplySsoTokenResponseData ssoverify(Context context, ISsoRemoteParam remoteParam, ApplySsoTokenRequest request);

    ComTaobaoMtopSSOV2SsoLoginResponseData ssologin(Context context, ISsoRemoteParam remoteParam, SsoLoginRequest request);

    ComTaobaoMtopSSOV2AppImageGetResponseData appImageGet(String slave, String hid);
}
