/*
 * Single shared registry that holds connection listeners and app-install listeners in concurrent
 * maps keyed by each listener's runtime class name. Registering a second listener of a class
 * already present replaces the first, so each class keeps at most one entry. Callers read the maps
 * back to notify the listeners.
 */
package com.alibaba.tcms.vconn;

import com.alibaba.tcms.utils.PushLog;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VConnListenerManager {

	private static final String TAG = "VConnListenerManager";

	private static VConnListenerManager instance = new VConnListenerManager();
	private Map<String, ChannelConnectionListener> channelConnectionMap = new ConcurrentHashMap<String, ChannelConnectionListener>();
	private Map<String,AppInstallListener> appInstallListenerMap = new ConcurrentHashMap<String,AppInstallListener>();

	public static VConnListenerManager getInstance() {
		return instance;
	}

	public void addChannelConnectionListener(ChannelConnectionListener listener) {
		if(listener != null) {
			// A null listener is ignored, and a new instance of an already registered class
			// overwrites the old one; the map contents are logged after each add.
			channelConnectionMap.put(listener.getClass().getName(), listener);
			printChannelListeners();
		}
	}
	
	/**
	 * Returns the field itself rather than a copy, so callers see later additions and can change
	 * the registry.
	 */
	public Map<String, ChannelConnectionListener> getTcmConnectedListeners() {
		return channelConnectionMap;
	}
	
	public void addAppInstallListener(AppInstallListener appInstallListener){
		appInstallListenerMap.put( appInstallListener.getClass().getName(), appInstallListener);
	}
	
	public Collection<AppInstallListener> getAppInstallListeners() {
		// The values view of a ConcurrentHashMap reflects later additions and can be iterated
		// while listeners are being added.
		return appInstallListenerMap.values();
	}
	
	private void printChannelListeners() {
		for (Map.Entry<String, ChannelConnectionListener> channelListener: channelConnectionMap.entrySet()) {
			PushLog.i(TAG,"key:"+channelListener.getKey()+"---value:"+channelListener.getValue());
		}
	}

}
