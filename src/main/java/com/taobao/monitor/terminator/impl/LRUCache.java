/*
 * Keeps the last maxSize added items in a fixed ring array and iterates them from oldest to
 * newest. add writes at next, wraps next, and returns the item it overwrote. The iterator
 * snapshots count and modCount, and throws if add is called while iterating.
 */
package com.taobao.monitor.terminator.impl;

import java.util.ConcurrentModificationException;
import java.util.Iterator;

/**
 * 固定大小的LRU Cache, 线程不安全
 */
public class LRUCache<T> implements Iterable<T> {

  //容纳的对象
  private final Object[] elements;
  //最大容纳多少
  private final int maxSize;
  //下一个写入位置
  private int next = 0;
  //目前保存的Size
  private int count = 0;
  //modCount用于判断迭代器的有效性
  private int modCount = 0;

  /**
   * size must be at least 1 for add to have a slot to write.
   */
  public LRUCache(int size) {
    //初始化参数
    elements = new Object[size];
    maxSize = size;
  }

  public T add(T value) {
    modCount++;
    // While the ring is still filling this slot is null, so null is returned. After wrapping it is
    // the evicted oldest item.
    T old = (T)elements[next];
    elements[next++] = value;
    //如果达到最大容量，next从头开始
    next %= maxSize;
    // count stops at maxSize, so it tells how many slots hold added values.
    if (count < maxSize) {
      count++;
    }
    return old;
  }

  @Override
  public Iterator<T> iterator() {
    return new PageIterator();
  }

  public class PageIterator implements Iterator<T> {

      private final int expectedModCount = modCount;
      private int left = count;
    PageIterator() {

    }

    @Override
    public boolean hasNext() {
      return left > 0;
    }
    @Override
    public T next() {
      if (expectedModCount != modCount) {
        //如果发生变化，抛出ConcurrentModificationException异常
        throw new ConcurrentModificationException();
      }
      // Example: maxSize 3 after adding A,B,C,D gives elements [D,B,C], next 1, count 3. left
      // 3,2,1 gives indexes 1,2,0, yielding B, C, D. Adding maxSize avoids a negative index before
      // the modulo.
      T value = (T)elements[(next - (left--) + maxSize) % maxSize];
      return value;
    }
  }
}
