package com.alibaba.wireless.detail.netdata;

/**
 * Outcome of an action started from the detail page: done, failed (code and message) or cancelled.
 */
public interface HandlerListener {

	void onSuccess();

	void onFaile(int error, String message);

	void onCancel();
}
