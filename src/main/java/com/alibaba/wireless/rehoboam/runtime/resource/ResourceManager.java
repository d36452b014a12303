package com.alibaba.wireless.rehoboam.runtime.resource;

import android.text.TextUtils;

import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The display resources (resourceId) the running task nodes hold, and which of them still wait for
 * their condition.
 */
public class ResourceManager {
    private static final ResourceManager INSTANCE = new ResourceManager();

    private final Map<String, Set<Long>> holders = new HashMap<>();
    private final Set<String> waiting = new HashSet<>();

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    /** The node holds its resource and waits on it. A node without a resource holds nothing. */
    public synchronized void add(ListData.TaskDefineBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getResourceId())) {
            return;
        }
        Set<Long> ids = holders.get(bean.getResourceId());
        if (ids == null) {
            ids = new HashSet<>();
            holders.put(bean.getResourceId(), ids);
        }
        ids.add(bean.getId());
        waiting.add(bean.getResourceId());
    }

    /** A worker of the resource passed its condition: the resource waits no longer. */
    public synchronized void removeWaitingWorker(String resourceId) {
        waiting.remove(resourceId);
    }

    /** The node lets its resource go; the resource is free once no node holds it. */
    public synchronized void remove(ListData.TaskDefineBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getResourceId())) {
            return;
        }
        Set<Long> ids = holders.get(bean.getResourceId());
        if (ids != null) {
            ids.remove(bean.getId());
            if (ids.isEmpty()) {
                holders.remove(bean.getResourceId());
                waiting.remove(bean.getResourceId());
            }
        }
    }

    public synchronized void clear() {
        holders.clear();
        waiting.clear();
    }
}
