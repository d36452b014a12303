/*
 * Backs the set with a LinkedHashMap kept in access order, whose removeEldestEntry trims it back
 * to the capacity after each insertion. The map is wrapped by Collections.synchronizedMap, so each
 * single call holds its lock. Only put changes the order: contains uses containsKey, which does
 * not count as a use.
 */
package com.alibaba.mobileim.utility;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A set that keeps at most the given number of elements; adding beyond it drops the element
 * that was used least recently. Safe for use from several threads.
 */
public class IMLRUSet<E> extends AbstractSet<E> {

    private final Map<E, Boolean> mMap;

    public IMLRUSet(final int capacity) {
        // true selects access order. With capacity 2, adding a, b, a again, then c leaves a and c,
        // because re-adding a moved it behind b.
        mMap = Collections.synchronizedMap(new LinkedHashMap<E, Boolean>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<E, Boolean> eldest) {
                return size() > capacity;
            }
        });
    }

    @Override
    public boolean add(E e) {
        // put returns the old value, which is null only when the element was absent, so a repeat
        // add returns false yet still refreshes its place.
        return mMap.put(e, Boolean.TRUE) == null;
    }

    @Override
    public boolean contains(Object o) {
        return mMap.containsKey(o);
    }

    @Override
    public boolean remove(Object o) {
        return mMap.remove(o) != null;
    }

    @Override
    public void clear() {
        mMap.clear();
    }

    @Override
    public Iterator<E> iterator() {
        // Iterates a copy taken under the map's lock, so changes to the set during iteration do
        // not affect it.
        final List<E> snapshot;
        synchronized (mMap) {
            snapshot = new ArrayList<E>(mMap.keySet());
        }
        final Iterator<E> it = snapshot.iterator();
        return new Iterator<E>() {
            private E mCurrent;

            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public E next() {
                mCurrent = it.next();
                return mCurrent;
            }

            @Override
            public void remove() {
                // Removes from the copy first, which throws if next was not called, then from the
                // map.
                it.remove();
                mMap.remove(mCurrent);
            }
        };
    }

    @Override
    public int size() {
        return mMap.size();
    }
}
