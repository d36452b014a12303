package com.alibaba.wireless.util;

/**
 * V5RequestListener for the requests of the live and share modules: the same callbacks, the
 * answer's data on the main thread.
 */
public abstract class V5RequestListener2<T> extends V5RequestListener<T> {
}
