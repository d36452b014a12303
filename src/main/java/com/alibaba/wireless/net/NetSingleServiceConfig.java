package com.alibaba.wireless.net;

import com.alibaba.wireless.core.ISingleServiceConfig;
import com.alibaba.wireless.net.session.IRemoteLogin;

import java.util.Map;

/**
 * 网络服务的登录和Session配置: sid, ecode, userId, 额外请求参数和登录实现
 */
public interface NetSingleServiceConfig extends ILoginInfo, ISingleServiceConfig {

	Map getExtraRequestParam();

	IRemoteLogin getRemoteLogin();
}
