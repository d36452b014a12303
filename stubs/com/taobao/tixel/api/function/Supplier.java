// Stand-in for the tixel media SDK (not served): makes a new object, as its fragment builders make their fragment.
package com.taobao.tixel.api.function;

public interface Supplier<T> {

    T get();
}
