/*
 * Runs doLazyInit once per instance through double-checked locking on a volatile flag, so
 * concurrent lazyInit callers wait for a single initializer.
 */
package com.alibaba.wireless.core;

public abstract class LazyInitService implements Service {
	private volatile boolean isInit = false;

	@Override
	public void lazyInit() {
		if (!isInit) {
			synchronized (this) {
				if (!isInit) {
					doLazyInit();
					// The flag is set only after doLazyInit returns normally, so an exception
					// leaves it false and the next lazyInit retries.
					isInit = true;
				}
			}
		}
	}

	public abstract void doLazyInit();
}
