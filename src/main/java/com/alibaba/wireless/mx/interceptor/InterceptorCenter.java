/*
 * Holds one process-wide list of result interceptors and passes each NetResult through them in
 * registration order, so later interceptors see the changes made by earlier ones.
 */
package com.alibaba.wireless.mx.interceptor;

import com.alibaba.wireless.net.NetResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络结果拦截中心: 插件缓存mtop结果之前经过这里, 依次交给注册的拦截器处理(可修改结果).
 */
public class InterceptorCenter {

	private static final InterceptorCenter INSTANCE = new InterceptorCenter();

	/**
	 * Copy-on-write lets registration run during interceptMtop; a loop already running keeps its
	 * snapshot.
	 */
	private final List<IMtopInterceptor> mtopInterceptors = new CopyOnWriteArrayList<IMtopInterceptor>();

	public interface IMtopInterceptor {
		void intercept(NetResult netResult);
	}

	public static InterceptorCenter getInstance() {
		return INSTANCE;
	}

	public void registerMtopInterceptor(IMtopInterceptor interceptor) {
		mtopInterceptors.add(interceptor);
	}

	public void interceptMtop(NetResult netResult) {
		for (IMtopInterceptor interceptor : mtopInterceptors) {
			interceptor.intercept(netResult);
		}
	}
}
