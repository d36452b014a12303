package com.alibaba.wireless.share;

import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.V5RequestListener;

/**
 * Listener of the share module's requests: onUIDataArrive gets the answer's data on the main
 * thread, null when the request failed or the answer was empty (the callers tell the cases apart
 * by that).
 */
public abstract class ShareRequestListener<T> extends V5RequestListener<T> {

	@Override
	protected void refreshUI(final Object apicontext, final T t) {
		Handler_.getInstance().post(new Runnable() {
			@Override
			public void run() {
				onUIDataArrive(apicontext, t);
			}
		});
	}
}
