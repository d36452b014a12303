/*
 * Callback for a payment or password check; it receives the context along with the raw status,
 * memo and result strings.
 */
package com.alibaba.wireless.pay;

import android.content.Context;

public interface PayListener {

	void onPaySuccess(Context context, String resultStatus, String memo,
			String result);

	void onPayFailed(Context context, String resultStatus, String memo,
			String result);
}
