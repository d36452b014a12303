/*
 * Declares the member login contract: starting a login in several ways, querying login state and
 * ids, logging out, showing the login UI, and registering LoginListener callbacks. Numeric
 * constants select the server environment.
 */
package com.alibaba.wireless.user;

import android.content.Context;

public abstract interface AliMemberService {
	public abstract void login(boolean showUI);
	public abstract void login(Context context, int loginType);
	public abstract void loginTaobao();
	public abstract void loginAliPay();
	public abstract boolean isLogin();
	public abstract String getUserId();
	public abstract String getLoginId();
	public abstract void logout();
	public abstract void addLoginListener(LoginListener loginListener);
	public abstract void removeLoginListener(LoginListener loginListener);
	public abstract void showLoginUI(Context context);
	public static final int ENV_TYPE_PRE = 2;//预发布环境
	public static final int ENV_TYPE_DAILY = 1;//日常环境
	public static final int ENV_TYPE_ONLINE = 3;//线上环境
	
}
