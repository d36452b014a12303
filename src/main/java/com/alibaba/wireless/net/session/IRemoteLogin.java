package com.alibaba.wireless.net.session;

/**
 * 网络层使用的登录实现, 由应用在初始化时提供
 */
public interface IRemoteLogin {

	void login(ILoginCallback listener, boolean showLoginUI);

	boolean isSessionValid();

	boolean isLogining();
}
