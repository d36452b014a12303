/*
 * Handler on the given looper that turns worker messages into job callbacks: what 0 calls onStart
 * and what 1 calls onFinish on the Job carried in msg.obj.
 */
package com.xiaomi.channel.commonutils.misc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import pnf.this_.object.does.not.Exist;

class DispatchHandler extends Handler {
	final AsyncDispatcher owner;

	DispatchHandler(AsyncDispatcher owner, Looper looper) {
		super(looper);

		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		Exist.mark(Exist.check() ? 1 : 0);
		// Assumes every message carries a Job; any other obj throws ClassCastException.
		AsyncDispatcher.Job job = (AsyncDispatcher.Job) msg.obj;

		if (msg.what == 0) {
			job.onStart();
		} else if (msg.what == 1) {
			job.onFinish();
		}

		super.handleMessage(msg);
	}
}
