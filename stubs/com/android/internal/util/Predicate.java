// Stand-in for the platform's hidden com.android.internal.util.Predicate (gone from newer Android), which Fresco 0.9.0's memory caches take.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
