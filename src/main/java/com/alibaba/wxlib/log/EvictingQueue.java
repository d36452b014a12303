/*
 * Wraps an ArrayDeque and changes only offer; AbstractQueue's add and addAll go through offer, so
 * they too evict instead of failing when the queue is full.
 */
package com.alibaba.wxlib.log;

import java.util.AbstractQueue;
import java.util.ArrayDeque;
import java.util.Iterator;

/**
 * Bounded queue that drops its oldest element when a new one is offered while it is full.
 */
public final class EvictingQueue<E> extends AbstractQueue<E> {
    private final ArrayDeque<E> delegate;
    private final int maxSize;

    private EvictingQueue(int maxSize) {
        if (maxSize < 0) {
            throw new IllegalArgumentException("maxSize (" + maxSize + ") must >= 0");
        }
        this.maxSize = maxSize;
        // Only the starting capacity, held between 1 and 256; the deque grows as needed up to
        // maxSize elements.
        this.delegate = new ArrayDeque<E>(Math.max(1, Math.min(maxSize, 256)));
    }

    public static <E> EvictingQueue<E> create(int maxSize) {
        return new EvictingQueue<E>(maxSize);
    }

    @Override
    public boolean offer(E e) {
        if (e == null) {
            // Nulls are refused because poll and peek use null to mean empty.
            throw new NullPointerException();
        }
        if (maxSize == 0) {
            // A queue of size 0 accepts every element and keeps none.
            return true;
        }
        // With maxSize 2, offering a, b, c drops a and leaves b, c.
        if (delegate.size() == maxSize) {
            delegate.poll();
        }
        delegate.add(e);
        return true;
    }

    @Override
    public E poll() {
        return delegate.poll();
    }

    @Override
    public E peek() {
        return delegate.peek();
    }

    @Override
    public Iterator<E> iterator() {
        return delegate.iterator();
    }

    @Override
    public int size() {
        return delegate.size();
    }
}
