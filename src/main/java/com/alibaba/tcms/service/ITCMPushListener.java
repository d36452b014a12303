package com.alibaba.tcms.service;

/**
 * Callback interface that the native push client calls (see TCMPush.setListener).
 */
public interface ITCMPushListener {
	void onPushData(long msgId, String appKey, String data, String attach, boolean isOnline);

	void onStatus(int status, String msg);

	void onXpushStatus(int status, String msg);
}
