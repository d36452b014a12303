package com.alibaba.mobileim.channel.event;

/**
 * 登录相关回调，会收到登录成功，失败，被踢，版本更新等情况
 */
public interface ILoginCallback {
	/**
	 * 账号被强制断开
	 * @param code 被踢类型
	 * @param reason 被踢原因
	 * @param url 被踢后点击弹出会跳到的页面
	 * **/
	public void onForceDisconnect(byte code, final String reason, final String url);

	/**
	 * 登录失败，会传错误码;
	 * **/
	public void onFail(int errCode);

	/**
	 * 登录成功回调
	 * @param mainInfo 登录信息
	 * @param paopaoInfo 登录信息
	 * **/
	public void onLoginSuccess(String mainInfo, String paopaoInfo);
	
	/**
	 * All three arguments are raw ints; their value ranges are not defined by this interface.
	 */
	void onOtherPlatformLoginStateChange(int platform, int isOnline, int type);

	/**
	 * 重新登录成功的回调
	 * **/
	public void onReLoginSuccess();

	/**
	 * 提示登录中，可以刷新ui
	 * **/
	public void onLogining();

	/**
	 * 登出成功
	 * **/
	public void onLogout();

	/**
	 * 服务器地址通知回调
	 * @param mcaddress 服务器地址
	 * **/
	public void onServerAddressNotify(String mcaddress);

	/**
	 * 新版本通知回调
	 * newversion:新版本号
	 * updateurl:更新地址
	 * **/
	public void onVersionNotify(String newversion, String updateurl);
	
	/**
	 * 企业号上下班状态推送
	 * @param status 状态
	 * **/
	public void onEServiceStatusUpdate(byte status);
}
