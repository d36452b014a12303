package com.alibaba.tcms;

/**
 * Receives what the push channel hands up inside the service process: push packages and the
 * channel/xpush status changes.
 */
public interface PushDataListener {
	void onPushData(long msgId, String pushAppKey, String data, String sign, boolean isOnline);

	void onStatus(int status, String data);

	void onXpushStatus(int status, String data);
}
