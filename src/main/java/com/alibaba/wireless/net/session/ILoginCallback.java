package com.alibaba.wireless.net.session;

/**
 * 网络层发起登录后的结果回调
 */
public interface ILoginCallback {

	void onLoginSuccess();

	void onLoginFail();

	void onLoginCancel();
}
