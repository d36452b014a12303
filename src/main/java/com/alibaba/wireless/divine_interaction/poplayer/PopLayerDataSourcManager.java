/*
 * Holds one pop layer data source per priority in a single process-wide instance. Adding at a
 * priority already in use replaces the earlier source, and a priority with no source reads back as
 * null.
 */
package com.alibaba.wireless.divine_interaction.poplayer;

import java.util.Map;
import java.util.TreeMap;

/**
 * The pop layer's data sources, by priority (lower first).
 */
public class PopLayerDataSourcManager {
    private static final PopLayerDataSourcManager instance = new PopLayerDataSourcManager();
    /**
     * The TreeMap keeps priorities in ascending order.
     */
    private final Map<Integer, LocalPopLayerDataSource> sources = new TreeMap<Integer, LocalPopLayerDataSource>();

    public static PopLayerDataSourcManager getInstance() {
        return instance;
    }

    public synchronized void addDataSource(int priority, LocalPopLayerDataSource dataSource) {
        sources.put(priority, dataSource);
    }

    public synchronized LocalPopLayerDataSource getDataSource(int priority) {
        return sources.get(priority);
    }
}
