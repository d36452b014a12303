/*
 * Keeps at most mMax entries ordered by the given comparator, evicting the smallest keys whenever
 * an insert pushes the map over the cap. getFromOrder reads values that follow a key in ascending
 * order and removes them as it goes; putInOrder, getFromOrder and clear share the object lock.
 */
package com.taobao.taolive.sdk.model;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class SortedFixedSizeMap<K, V> {
    private TreeMap<K, V> map;
    private int mMax;

    public SortedFixedSizeMap(int maxSize, Comparator<? super K> comparator) {
        mMax = maxSize;
        map = new TreeMap<>(comparator);
    }

    public synchronized boolean putInOrder(K key, V value) {
        map.put(key, value);
        ensureSize();
        return true;
    }

    /**
     * Polling the tail view removes entries from the map itself: with keys 1 to 5, getFromOrder(2,
     * 2) returns the values of 3 and 4 and leaves 1, 2 and 5.
     */
    public synchronized ArrayList<V> getFromOrder(K key, int num){
        ArrayList<V> result = new ArrayList<>();
        NavigableMap<K, V> tailMap = map.tailMap(key, false);
        if(tailMap.size() > 0){
            for(int i=0 ; i<num; i++){
                Map.Entry<K, V> entry = tailMap.pollFirstEntry();
                if(entry == null){
                    return result;
                }else {
                    result.add(entry.getValue());
                }
            }
        }else {
            return result;
        }
        return result;
    }

    public synchronized void clear(){
        map.clear();
    }

    public int size(){
        return map.size();
    }

    // Drops the smallest keys until the map holds at most mMax entries
    private void ensureSize(){
        // With mMax 3 and 5 entries two are polled; a cap of 0 empties the map after every put.
        int exceedSize = map.size() - mMax;
        while (exceedSize-- > 0){
            map.pollFirstEntry();
        }
    }
}
