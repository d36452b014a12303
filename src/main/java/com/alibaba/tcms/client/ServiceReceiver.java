/*
 * Forwards results delivered to this ResultReceiver, on the given Handler's thread, to the
 * LocalReceiver set later; results arriving while no receiver is set are dropped.
 */
package com.alibaba.tcms.client;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class ServiceReceiver extends ResultReceiver {
	private LocalReceiver mReceiver;

	public ServiceReceiver(Handler handler) {
		super(handler);
	}

	public void setReceiver(LocalReceiver receiver) {
		mReceiver = receiver;
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		if (mReceiver != null) {
			mReceiver.onReceiveResult(resultCode, resultData);
		}
	}
}
