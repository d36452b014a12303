/*
 * Callbacks for each login outcome, plus a flag the listener reports.
 */
package com.alibaba.wireless.user;

public interface LoginListener {
	public void failured();
	public void success();
	public void cancel();
	public void weedout();
	public boolean isOnlyCallback();
}
