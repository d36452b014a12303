/*
 * Callback for an authorisation attempt; it receives the context along with the raw status, memo
 * and result strings.
 */
package com.alibaba.wireless.pay;

import android.content.Context;

public interface AuthListener {

	void onAuthSuccess(Context context, String resultStatus, String memo,
			String result);

	void onAuthFailed(Context context, String resultStatus, String memo,
			String result);
}
