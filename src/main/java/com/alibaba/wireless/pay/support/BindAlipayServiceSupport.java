/*
 * Implements the account-binding service by turning each call into a request object. The request
 * is paired with its response class in a NetRequest and sent through NetService.asynConnect, so
 * the outcome reaches the caller's NetDataListener later instead of as a return value. Every
 * lifecycle method, init included, has an empty body, so this implementation keeps no state and
 * needs no setup before use.
 */
package com.alibaba.wireless.pay.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.pay.BindAlipayService;
import com.alibaba.wireless.pay.support.bind.request.BandAlipayBindRequest;
import com.alibaba.wireless.pay.support.bind.request.FindMemberByUserIdRequest;
import com.alibaba.wireless.pay.support.bind.request.UnBandAlipayBindRequest;
import com.alibaba.wireless.pay.support.bind.response.BandAlipayBindResponse;
import com.alibaba.wireless.pay.support.bind.response.FindMemberByUserIdResponse;
import com.alibaba.wireless.pay.support.bind.response.UnBandAlipayBindResponse;
import com.alibaba.wireless.util.AppUtil;

public class BindAlipayServiceSupport implements BindAlipayService {

	private static final String TAG = "BindAlipayService";

	@Override
	public void bindAlipay(String alipayAccount, NetDataListener dataListener) {
		BandAlipayBindRequest request = new BandAlipayBindRequest();
		request.setAccountNo(alipayAccount);
		// Tags the request with the platform and app version; if AppUtil.getVersionName() returns
		// 6.1.0, the value sent is "Android 6.1.0".
		request.setBindFrom("Android " + AppUtil.getVersionName());

		NetService com = ServiceManager.get(NetService.class);
		NetRequest com_req = new NetRequest(request, BandAlipayBindResponse.class);
		com.asynConnect(com_req, dataListener);

	}

	/**
	 * Reads the app's version name from PackageManager for the given context. If the lookup
	 * throws, for example for a missing package or a null context, it logs the error and returns
	 * 6.0.0.0. A package that has no version name yields null.
	 */
	public static String getVersionName(Context context) {
		String version = "6.0.0.0";

		try {
			// 1. Android获取应用的版本号
			PackageManager packageManager = context.getPackageManager();
			// 2. getPackageName()是应用的包名，0代表是获取版本信息
			PackageInfo packInfo;
			packInfo = packageManager.getPackageInfo(context.getPackageName(),
					0);
			version = packInfo.versionName;
		} catch (Exception e) {
			Log.e("VersionUtil", e.getMessage(), e);
		}
		return version;
	}

	@Override
	public void unbindAlipay(NetDataListener dataListener) {
		UnBandAlipayBindRequest request = new UnBandAlipayBindRequest();

		NetService com = ServiceManager.get(NetService.class);
		NetRequest com_req = new NetRequest(request, UnBandAlipayBindResponse.class);
		com.asynConnect(com_req, dataListener);
	}

	@Override
	public void findMemberByUserId(NetDataListener dataListener) {
		FindMemberByUserIdRequest request = new FindMemberByUserIdRequest();

		NetService com = ServiceManager.get(NetService.class);
		NetRequest com_req = new NetRequest(request, FindMemberByUserIdResponse.class);
		com.asynConnect(com_req, dataListener);

	}

	@Override
	public void init(Context context, ServiceConfig config) {

	}

	@Override
	public void lazyInit() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void stop() {

	}

	@Override
	public void destory() {

	}
}
