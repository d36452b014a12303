package com.alibaba.wireless.net.session;

import android.os.Looper;

import com.alibaba.wireless.util.AppUtil;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

/**
 * 带登录处理的mtop请求: 需要Session的请求遇到Session失效时, 通过RemoteLogin登录, 登录成功后重发一次
 */
public class RemoteBusiness extends MtopBuilder {

	private static final long LOGIN_TIMEOUT_SECONDS = 60;

	private RemoteBusiness(MtopRequest request, String ttid) {
		super(Mtop.instance("INNER", AppUtil.getApplication()), request, ttid);
	}

	public static RemoteBusiness build(MtopRequest request, String ttid) {
		return new RemoteBusiness(request, ttid);
	}

	@Override
	public MtopResponse syncRequest() {
		MtopResponse response = super.syncRequest();
		// 主线程上不能等待登录结果, 直接返回Session失效
		if (response != null && response.isSessionInvalid() && request.isNeedSession()
				&& Looper.getMainLooper() != Looper.myLooper()
				&& RemoteLogin.loginAndWait(true, LOGIN_TIMEOUT_SECONDS)) {
			response = super.syncRequest();
		}
		return response;
	}
}
