/*
 * Eagerly built singleton with a private constructor that holds one PushListener; a new set call
 * replaces the old listener, and the getter returns null before any set.
 */
package com.alibaba.tcms;

public class TCMListenerManager {

	private static TCMListenerManager instance = new TCMListenerManager();
	private TCMListenerManager(){

	}
	public static TCMListenerManager getInstance() {
		return instance;
	}

	private PushListener tcmListener;

	public PushListener getTcmListener() {
		return tcmListener;
	}

	public void setTcmListener(PushListener listener) {
		this.tcmListener = listener;
	}
}
