/*
 * Looks up the UTAnalytics singleton by reflection, takes its default tracker and passes the map
 * to send(Map); a null result or exception drops the data.
 */
package com.alibaba.mtl.log.utils;

import java.util.Map;

public class UTAdapter {
	public static void send(final Map<String,String> data){
		try {
			Object instance = ReflectUtils.invokeStaticMethod("com.ut.mini.UTAnalytics", "getInstance");
			if(instance != null){
				Object tracker = ReflectUtils.invokeMethod(instance, "getDefaultTracker");
				if(tracker != null){
					ReflectUtils.invokeMethod(tracker, "send", new Object[]{data}, Map.class);
				}
			}
		} catch (Exception e) {
		}
	}
}
