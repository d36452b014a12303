/*
 * A no-argument factory that ProxyManager stores and calls on each lookup.
 */
package com.alibaba.wireless.proxy;

public interface Supplier<T> {

    T get();
}
