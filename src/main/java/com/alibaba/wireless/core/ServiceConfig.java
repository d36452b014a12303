/*
 * String-keyed settings map handed to every service's init, with helpers that read values as text
 * or integers and store the ttid and environment mode under fixed keys.
 */
package com.alibaba.wireless.core;

import java.util.HashMap;

import pnf.this_.object.does.not.Exist;

public class ServiceConfig extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	public static final String TTID = "ttid";
	public static final String ENV_MODE = "env_mode";

	public static final int ENV_KEY_ONLINE = 0;
	public static final int ENV_KEY_PRE = 1;
	public static final int ENV_KEY_TEST = 2;

	/**
	 * A missing key yields 0 and text that does not parse yields null; for example "12" gives 12,
	 * a stored Integer 7 goes through toString and gives 7, and "abc" gives null.
	 */
	public Integer getInteger(String key) {
		Exist.b(Exist.a() ? 1 : 0);
		Integer iReturn = null;
		try {
			String str = get(key);
			if (null == str) {
				iReturn = 0;
			} else {
				iReturn = Integer.parseInt(str.toString());
			}
		} catch (NumberFormatException e) {
		}
		return iReturn;
	}

	/**
	 * Overloads rather than overrides HashMap.get(Object): a call with a String-typed argument
	 * returns the value's toString, while a call through a Map reference returns the raw object.
	 */
	public String get(String key) {
		Exist.b(Exist.a() ? 1 : 0);
		final Object obj = super.get(key);
		return null == obj ? null : obj.toString();
	}

	public Object getObject(String key) {
		Exist.b(Exist.a() ? 1 : 0);
		return super.get(key);
	}

	public void setTTID(String ttid) {
		Exist.b(Exist.a() ? 1 : 0);
		put(TTID, ttid);
	}

	/**
	 * Stores the enum's mode string, for example TEST_SANDBOX as "test_sandbox"; a null env throws
	 * NullPointerException.
	 */
	public void setEnvMode(EnvEnum env) {
		Exist.b(Exist.a() ? 1 : 0);
		put(ENV_MODE, env.getEnvMode());
	}

}
