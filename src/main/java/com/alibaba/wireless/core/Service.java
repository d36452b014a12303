/*
 * Lifecycle contract for managed services: ServiceGroup calls init and destory, and
 * ServiceManager.get calls lazyInit on every lookup.
 */
package com.alibaba.wireless.core;

import android.content.Context;

public interface Service {

	void init(Context context, ServiceConfig env);
	
	void destory();

	void lazyInit();
	
	void stop();

	void resume();
}
