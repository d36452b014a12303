package com.taobao.cache;

/**
 * 缓存使用统计
 *
 */
public interface CacheStatistics {
    /**
     * 命中率
     * @param hited
     */
    public void hitProportion(boolean hited);
    
    /**
     * 读性能
     * @param costTime 读时间消耗
     */
    public void readPerformace(long costTime);
    
    /**
     * 写性能
     * @param costTime 写时间消耗
     * @param writeSize 写入尺寸
     */
    public void writePerformace(long costTime, long writeSize);
}
