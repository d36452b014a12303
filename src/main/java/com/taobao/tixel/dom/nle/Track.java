/*
 * Declares the timeline fields a track exposes: start time, in and out points, a name, string
 * extras, metadata and a shard mask, each with a getter and a setter.
 */
package com.taobao.tixel.dom.nle;

import android.support.annotation.Nullable;

import com.taobao.tixel.dom.Element;
import com.taobao.tixel.dom.Metadata;

import java.io.Serializable;
import java.util.Map;

/**
 * 音轨, 画布轨道基类
 * 混合渲染关系
 */
public interface Track
    extends Element, Serializable
{
    /**
     * -1 has all 32 bits set, so as a bit mask it selects every shard; this matches the documented
     * default of output on all shards.
     */
    int SHARD_MASK_ALL = -1;

    /**
     * 获取起点
     */
    float getStartTime();

    /**
     * 获取出点
     */
    float getOutPoint();

    /**
     * 获取入点
     */
    float getInPoint();

    /**
     * 获取名称
     */
    @Nullable
    String getName();

    /**
     * 获取额外字段
     */
    @Nullable
    Map<String, String> getExtras();

    /**
     * 获取元数据
     */
    @Nullable
    Metadata<? extends Track> getMetadata();

    /**
     * 指定应该出现在哪个Shard上, 默认为从所有Shard上输出
     */
    int getShardMask();

    void setStartTime(float startTime);

    void setOutPoint(float outPoint);

    void setInPoint(float inPoint);

    void setName(@Nullable String name);

    void setExtras(@Nullable Map<String, String> extras);

    void setMetadata(@Nullable Metadata<? extends Track> metadata);

    void setShardMask(int sharedId);
}
