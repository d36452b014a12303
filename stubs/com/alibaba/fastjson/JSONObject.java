// Stand-in for the fastjson library (not served): a JSON object as a Map, with typed getters that convert like fastjson.
package com.alibaba.fastjson;

import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class JSONObject extends JSON implements Map<String, Object>, Cloneable, Serializable {
    private final Map<String, Object> map;

    public JSONObject() {
        this(16, false);
    }

    public JSONObject(int initialCapacity, boolean ordered) {
        // The ordered flag is ignored and a LinkedHashMap is always built, so keys keep insertion
        // order even through the no-argument constructor, unlike fastjson, which uses a HashMap
        // when ordered is false.
        map = new LinkedHashMap<String, Object>(initialCapacity);
    }

    public JSONObject(Map<String, Object> map) {
        this.map = map == null ? new LinkedHashMap<String, Object>() : map;
    }

    public Map<String, Object> getInnerMap() {
        return map;
    }

    public int size() {
        return map.size();
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    public boolean containsValue(Object value) {
        return map.containsValue(value);
    }

    public Object get(Object key) {
        return map.get(key);
    }

    public Object put(String key, Object value) {
        return map.put(key, value);
    }

    public void putAll(Map<? extends String, ? extends Object> m) {
        map.putAll(m);
    }

    public Object remove(Object key) {
        return map.remove(key);
    }

    public void clear() {
        map.clear();
    }

    public Set<String> keySet() {
        return map.keySet();
    }

    public Collection<Object> values() {
        return map.values();
    }

    public Set<Map.Entry<String, Object>> entrySet() {
        return map.entrySet();
    }

    public JSONObject getJSONObject(String key) {
        return (JSONObject) Beans.cast(map.get(key), JSONObject.class);
    }

    public JSONArray getJSONArray(String key) {
        return (JSONArray) Beans.cast(map.get(key), JSONArray.class);
    }

    public String getString(String key) {
        return (String) Beans.cast(map.get(key), String.class);
    }

    public Boolean getBoolean(String key) {
        return (Boolean) Beans.cast(map.get(key), Boolean.class);
    }

    public boolean getBooleanValue(String key) {
        return (Boolean) Beans.cast(map.get(key), boolean.class);
    }

    public Integer getInteger(String key) {
        return (Integer) Beans.cast(map.get(key), Integer.class);
    }

    public int getIntValue(String key) {
        return (Integer) Beans.cast(map.get(key), int.class);
    }

    public Long getLong(String key) {
        return (Long) Beans.cast(map.get(key), Long.class);
    }

    public long getLongValue(String key) {
        return (Long) Beans.cast(map.get(key), long.class);
    }

    public double getDoubleValue(String key) {
        return (Double) Beans.cast(map.get(key), double.class);
    }

    public Float getFloat(String key) {
        return (Float) Beans.cast(map.get(key), Float.class);
    }

    @Override
    public Object clone() {
        return new JSONObject(new LinkedHashMap<String, Object>(map));
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || map.equals(obj);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }
}
