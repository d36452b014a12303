/*
 * Builds the requests for three SSO remote calls (applying for an SSO token, logging in with a
 * token, and fetching an app image) and sends each through the shared MTOPWrapper instance. Each
 * method fills a fresh request object, creates an empty response object of the matching type,
 * passes both to post, and casts the returned object to the expected response-data type. The token
 * and login calls also attach security data and an empty ext map. Callers reach the class through
 * getInstance, which keeps one shared instance and no other state.
 */
package com.taobao.android.sso.v2.service.impl;

import android.content.Context;

import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.ali.user.mobile.login.data.SecurityGuardManagerWraper;
import com.ali.user.mobile.rpc.MTOPWrapper;
import com.taobao.android.sso.v2.model.ApplySsoTokenRequest;
import com.taobao.android.sso.v2.model.ComTaobaoMtopSSOV2AppImageGetRequest;
import com.taobao.android.sso.v2.model.ComTaobaoMtopSSOV2AppImageGetResponse;
import com.taobao.android.sso.v2.model.ComTaobaoMtopSSOV2AppImageGetResponseData;
import com.taobao.android.sso.v2.model.ComTaobaoMtopSSOV2ApplySsoTokenRequest;
import com.taobao.android.sso.v2.model.ComTaobaoMtopSSOV2ApplySsoTokenResponse;
import com.taobao.android.sso.v2.model.ComTaobaoMtopSSOV2ApplySsoTokenResponseData;
import com.taobao.android.sso.v2.model.ComTaobaoMtopSSOV2SsoLoginRequest;
import com.taobao.android.sso.v2.model.ComTaobaoMtopSSOV2SsoLoginResponse;
import com.taobao.android.sso.v2.model.ComTaobaoMtopSSOV2SsoLoginResponseData;
import com.taobao.android.sso.v2.model.ISsoRemoteParam;
import com.taobao.android.sso.v2.model.SsoLoginRequest;
import com.taobao.android.sso.v2.service.SSOMtopService;

import java.util.HashMap;

public class SSOMtopServiceImpl implements SSOMtopService{

	private static final String TAG = "Login.SSOMtopServiceImpl";
	
	private SSOMtopServiceImpl(){
		
	}
	
	private static SSOMtopServiceImpl ssoMtopServiceImpl = null;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static SSOMtopServiceImpl getInstance(){
		if(ssoMtopServiceImpl == null){
			ssoMtopServiceImpl = new SSOMtopServiceImpl();
		}
		return ssoMtopServiceImpl;
	}
	
	/* [查询会话 服务]
	 * <pre>
	 * 		通过Mtop协议调apply.ssoToken服务
	 * </pre>
	 */
	@Override
	public ComTaobaoMtopSSOV2ApplySsoTokenResponseData ssoverify(Context applicationContext, ISsoRemoteParam remoteParam, ApplySsoTokenRequest ssoTokenRequest) {
		
		ComTaobaoMtopSSOV2ApplySsoTokenRequest comTaobaoMtopSSOV2ApplySsoTokenRequest = new ComTaobaoMtopSSOV2ApplySsoTokenRequest();
		
		comTaobaoMtopSSOV2ApplySsoTokenRequest.ssoTokenApplyRequest = ssoTokenRequest;
		// Security data is built anew for every request rather than cached, so each call carries
		// its own copy.
		comTaobaoMtopSSOV2ApplySsoTokenRequest.riskControlInfo = SecurityGuardManagerWraper.buildWSecurityData();
		comTaobaoMtopSSOV2ApplySsoTokenRequest.ext = new HashMap<String, String>();
		
		// The empty response object is passed to post alongside the request; whatever post returns
		// is cast here, so a null return is handed back to the caller unchanged as null.
		ComTaobaoMtopSSOV2ApplySsoTokenResponse response = new ComTaobaoMtopSSOV2ApplySsoTokenResponse();
		
		ComTaobaoMtopSSOV2ApplySsoTokenResponseData data = (ComTaobaoMtopSSOV2ApplySsoTokenResponseData)MTOPWrapper.getInstance().post(
				comTaobaoMtopSSOV2ApplySsoTokenRequest, response);
		return data;
		
	}

	/* [应用子站服务]
	 * <pre>
	 * 		通过Mtop协议调ssoLogin服务
	 * </pre>
	 */
	@Override
	public ComTaobaoMtopSSOV2SsoLoginResponseData ssologin(Context applicationContext, ISsoRemoteParam remoteParam, SsoLoginRequest ssoLoginRequest) {
		
		ComTaobaoMtopSSOV2SsoLoginRequest request = new ComTaobaoMtopSSOV2SsoLoginRequest();
		
		// The hid is both copied into the request body and passed as post's third argument,
		// whereas the token call uses the two-argument post without it.
		request.hid = ssoLoginRequest.hid;
		request.tokenInfo = ssoLoginRequest;
        request.riskControlInfo = SecurityGuardManagerWraper.buildWSecurityData();
        request.ext = new HashMap<String, String>();

        ComTaobaoMtopSSOV2SsoLoginResponse response = new ComTaobaoMtopSSOV2SsoLoginResponse();
        
        ComTaobaoMtopSSOV2SsoLoginResponseData data = (ComTaobaoMtopSSOV2SsoLoginResponseData)MTOPWrapper.getInstance().post(
       		 request, response, ssoLoginRequest.hid);
		return data;
	}
	/* [取qrk图片 服务]
	 * <pre>
	 * 		通过Mtop协议调appImageGet服务
	 * </pre>
	 */
	@Override
	public ComTaobaoMtopSSOV2AppImageGetResponseData appImageGet(String slave, String hid) {
		
		ComTaobaoMtopSSOV2AppImageGetRequest request = new ComTaobaoMtopSSOV2AppImageGetRequest();
        // The master key is the running app's own appkey from the data provider, while the slave
        // key comes from the caller; hid is not placed in the request and only reaches post.
        request.masterAppKey = DataProviderFactory.getDataProvider().getAppkey();
        request.slaveAppKey = slave;

        ComTaobaoMtopSSOV2AppImageGetResponse response = new ComTaobaoMtopSSOV2AppImageGetResponse();
        ComTaobaoMtopSSOV2AppImageGetResponseData imageResponse = (ComTaobaoMtopSSOV2AppImageGetResponseData)(MTOPWrapper.getInstance().post(
       		 request, response, hid));
        return imageResponse;
	}
}
