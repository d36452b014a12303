/*
 * Keeps one process-wide list of memory trimmables and trims them when told memory is running low.
 * Objects register and unregister themselves, and onTrimMemory is fed an Android trim level.
 */
package com.alibaba.wireless.image.fresco.pipelineconfig;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;

import java.util.ArrayList;
import java.util.List;

public class AliMemoryTrimmableRegistry implements MemoryTrimmableRegistry {

    private static AliMemoryTrimmableRegistry sInstance = null;
    /**
     * A plain list: registering the same object twice makes it trim twice, and unregister removes
     * one occurrence.
     */
    private List<MemoryTrimmable> trimmables = new ArrayList<MemoryTrimmable>();

    public synchronized static AliMemoryTrimmableRegistry getInstance() {
        if (sInstance == null) {
            sInstance = new AliMemoryTrimmableRegistry();
        }

        return sInstance;
    }


    public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
        trimmables.add(trimmable);
    }

    public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
        trimmables.remove(trimmable);
    }

    public void onTrimMemory(int level) {
        // 10 is ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW
        if (level >= 10) {
            for (MemoryTrimmable trimmable : trimmables) {
                trimmable.trim(MemoryTrimType.OnSystemLowMemoryWhileAppInForeground);
            }
        }
    }
}
