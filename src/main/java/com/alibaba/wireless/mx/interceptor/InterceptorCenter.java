package com.alibaba.wireless.mx.interceptor;

import com.alibaba.wireless.net.NetResult;

/**
 * 网络结果拦截中心: 插件缓存mtop结果之前经过这里. 当前没有注册拦截器, 结果原样通过.
 */
public class InterceptorCenter {

	private static final InterceptorCenter INSTANCE = new InterceptorCenter();

	public static InterceptorCenter getInstance() {
		return INSTANCE;
	}

	public void interceptMtop(NetResult netResult) {
	}
}
