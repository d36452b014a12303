/*
 * Process-wide entry point for services: init reads interface-to-implementation class names from
 * the app's assets into one default ServiceGroup, then creates and initializes every service, and
 * get returns the instance for an interface. Every get first runs an InitScheduler job and all
 * registered pre-lookup runnables, then triggers the service's lazyInit. Until init has run, get
 * returns null for every interface.
 */
package com.alibaba.wireless.core;

import android.content.Context;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.init.InitScheduler;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import pnf.this_.object.does.not.Exist;

public class ServiceManager {
	private static final String TAG = "ServiceManager";
	/**
	 * The single group, accepting every class assignable to Service; all static methods work on
	 * it.
	 */
	private static ServiceGroup DEFAULT_SERVICE_GROUP = new ServiceGroup(Service.class);

	private ServiceManager() {

	}

	private static ServiceManager instance = new ServiceManager();

	public static ServiceManager instance() {
		Exist.b(Exist.a() ? 1 : 0);
		return instance;
	}

	public static void init(Context context, ServiceConfig env) {
		Exist.b(Exist.a() ? 1 : 0);
		instance.loadServiceConfig(context, env);
		DEFAULT_SERVICE_GROUP.initGroup(context, env);
	}

	/**
	 * Reads service/services.properties, where each key is an interface's binary class name and
	 * each value an implementation class name, and writes accepted entries straight into the
	 * default group's name map. A missing or unreadable file is logged and leaves no services to
	 * create.
	 */
	private Map<String, String> loadServiceConfig(Context context, ServiceConfig env) {
		Exist.b(Exist.a() ? 1 : 0);
		Map<String, String> map = new HashMap<String, String>();

		Properties tmp = new Properties();
		InputStream input = null;
		String key;
		try {
			input = context.getAssets().open("service/services.properties");
			tmp.load(input);
			for (Object obj : tmp.keySet()) {
				key = (String) obj;
				final String value = tmp.getProperty(key);
				try {
					// Only the key class is checked here; a bad value fails later, when the group
					// tries to instantiate it.
					Class class1 = Class.forName(key);
					if (null != class1) {
						DEFAULT_SERVICE_GROUP.getServiceNames().put(key, value);
					}
				} catch (ClassNotFoundException e) {
					Log.e(TAG, "", e);
				}
			}
		} catch (IOException e) {
			Log.e(TAG, "", e);
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					Log.e(TAG, "", e);
				}
			}
		}
		return map;
	}

	/**
	 * Destroys and forgets every instance while the name map stays, so a later init can create
	 * them again.
	 */
	public static void destory() {
		Exist.b(Exist.a() ? 1 : 0);
		DEFAULT_SERVICE_GROUP.destory();
	}

	/**
	 * The runnable runs before every service lookup (the app starts its init jobs from it).
	 */
	public static synchronized void registePreGetService(Runnable runnable) {
		// Null runnables are ignored; duplicates are kept and run once per entry.
		if (runnable != null) {
			PRE_GET_SERVICE.add(runnable);
		}
	}

	/**
	 * Guarded by the class lock, since both registePreGetService and get are static synchronized.
	 */
	private static final java.util.List<Runnable> PRE_GET_SERVICE = new java.util.ArrayList<Runnable>();

	/**
	 * 获取类对应的service实例.
     */
	public static synchronized <T> T get(Class<T> serviceInterface) {
		// Called on every lookup while the class lock is held, so any time it takes also blocks
		// other get callers.
		InitScheduler.getInstance().initJobIfNeeded("alisdk");
		// Iterates over a copy, so a runnable that registers another one does not disturb this
		// loop; the new one first runs on the next lookup.
		for (Runnable runnable : PRE_GET_SERVICE.toArray(new Runnable[0])) {
			runnable.run();
		}
		Service t = DEFAULT_SERVICE_GROUP.get(serviceInterface);
		// Called on every lookup; LazyInitService subclasses make the repeat calls cheap after the
		// first.
		if (null != t) {
			t.lazyInit();
		}

		// Unchecked cast: if the mapped instance does not implement the requested interface, the
		// ClassCastException appears at the caller's assignment, not here.
		return (T) t;
	}
}
