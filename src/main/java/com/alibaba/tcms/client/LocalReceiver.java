package com.alibaba.tcms.client;

import android.os.Bundle;

/**
 * Receives the results that ServiceReceiver gets from the push service.
 */
public interface LocalReceiver {
	void onReceiveResult(int resultCode, Bundle resultData);
}
