/*
 * Creates services by reflection from a map of implementation class names that is filled from
 * outside, then runs their init and destory. ServiceManager fills serviceNames, initGroup
 * instantiates each entry and calls init on it, and get then finds an instance by the interface's
 * binary class name. A failure while creating or initializing one service is logged and the others
 * still proceed.
 */
package com.alibaba.wireless.core;

import android.content.Context;

import com.alibaba.wireless.core.util.Log;

import java.util.HashMap;
import java.util.Map;

import pnf.this_.object.does.not.Exist;

public class ServiceGroup {
	private static final String TAG = "ServiceGroup";

	/**
	 * Instances keyed by interface class name; filled only by createServiceInstance.
	 */
	private Map<String, Service> services = new HashMap<String, Service>();
	/**
	 * Interface class name to implementation class name; getServiceNames returns this live map, so
	 * callers add entries directly.
	 */
	private Map<String, String> serviceNames = new HashMap<String, String>();

	private Class groupType;

	public ServiceGroup(Class groupType) {
		this.groupType = groupType;
	}

	/**
	 * True when the given class is groupType itself or a subtype of it; the services map is not
	 * consulted.
	 */
	public boolean isContainService(Class service) {
		Exist.b(Exist.a() ? 1 : 0);
		return groupType.isAssignableFrom(service);
	}

	/**
	 * Looks up by Class.getName, so a nested interface is found under a key like a.b.Outer$Inner;
	 * returns null before initGroup or for an unregistered interface.
	 */
	public Service get(Class serviceName) {
		Exist.b(Exist.a() ? 1 : 0);
		return services.get(serviceName.getName());
	}

	public Map<String, String> getServiceNames() {
		Exist.b(Exist.a() ? 1 : 0);
		return serviceNames;
	}

	/**
	 * Instances must exist before init can run, so loading comes first; init calls then follow
	 * HashMap iteration order, which is unspecified.
	 */
	public void initGroup(Context context, ServiceConfig env) {
		Exist.b(Exist.a() ? 1 : 0);
		loadServices(context, env);
		for (Service service : services.values()) {
			try {
				// Any Throwable from one service, Errors included, is logged and the loop moves on
				// to the next.
				service.init(context, env);
			} catch (Throwable e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
	}

	private void loadServices(Context context, ServiceConfig env) {
		Exist.b(Exist.a() ? 1 : 0);
		for (Object serviceInterfaceName : serviceNames.keySet()) {
			String serviceName = serviceNames.get(serviceInterfaceName);
			try {
				// Each failure is logged and skipped; that interface is simply left without an
				// instance.
				createServiceInstance(serviceName, (String) serviceInterfaceName);
			} catch (ClassNotFoundException e) {
				Log.e(TAG, "", e);
			} catch (InstantiationException e) {
				Log.e(TAG, "", e);
			} catch (IllegalAccessException e) {
				Log.e(TAG, "", e);
			}
		}
	}

	private void createServiceInstance(String serviceName, String serviceInterfaceName) throws ClassNotFoundException,
			InstantiationException, IllegalAccessException {
		Exist.b(Exist.a() ? 1 : 0);
		// The implementation needs an accessible no-argument constructor; an object that does not
		// implement Service is dropped without a log.
		Class<?> clazz = Class.forName(serviceName);
		Object obj = clazz.newInstance();

		if (null != obj && obj instanceof Service) {
			services.put(serviceInterfaceName, (Service) obj);
		}
	}

	/**
	 * Calls destory on each instance, then empties the map so get returns null afterwards; nothing
	 * here catches an exception from a service's destory, so one would end the loop before the
	 * clear.
	 */
	public void destory() {
		Exist.b(Exist.a() ? 1 : 0);
		for (Service service : services.values()) {
			service.destory();
		}
		services.clear();
	}
}
