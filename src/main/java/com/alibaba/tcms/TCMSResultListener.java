package com.alibaba.tcms;

/**
 * Result of one call to the push service.
 */
public interface TCMSResultListener {
	void onSuccess(TCMResult<String> result);

	void onFail(TCMResult<String> result);
}
