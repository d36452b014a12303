package com.alibaba.wireless.pay;

/**
 * A PayListener that is also told whether the merged payment's signature check passed.
 */
public interface MergePayListener extends PayListener {

	void onPaySignSuccess();

	void onPaySignFailed();
}
