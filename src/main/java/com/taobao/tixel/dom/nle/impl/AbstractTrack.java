/*
 * Base for the track types, holding timing, name, extras, metadata, a one-time id and a shard
 * mask. The @JSONType annotation lists the concrete track classes, so fastjson can pick one from
 * the value under the "type" key when reading and can write that key when serializing. Timing and
 * name can also be set by numeric property id, with unhandled ids passed on to AbstractElement.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.Metadata;
import com.taobao.tixel.dom.PropertyId;
import com.taobao.tixel.dom.impl.AbstractElement;
import com.taobao.tixel.dom.v1.Track;

import java.io.Serializable;
import java.util.Map;

/**
 * 音轨, 画布轨道基类
 * 混合渲染关系
 */
@JSONType(
    seeAlso = {
        DefaultVideoTrack.class,
        DefaultAudioTrack.class,
        DefaultTrackGroup.class,
        DefaultStickerTrack.class,
        DefaultFilterTrack.class,
        DefaultTextTrack.class,
        DefaultEffectTrack.class,
        DefaultFaceShaperTrack.class,
        DefaultSkinBeautifierTrack.class,
        DefaultImageTrack.class,
        DefaultPasterTrack.class,
        DefaultDrawingTrack.class,
    },
    serialzeFeatures = SerializerFeature.WriteClassName,
    typeKey = AbstractTrack.TYPE_KEY
)
public abstract class AbstractTrack
        extends AbstractElement
        implements Track, Serializable {

    protected static final String TYPE_KEY = "type";
    protected Metadata<? extends com.taobao.tixel.dom.nle.Track> metadata;

    private float startTime;
    private float outPoint;
    private float inPoint;
    private String name;
    private Map<String, String> extras;
    private int id;
    // Starts at -1, the same value as Track.SHARD_MASK_ALL, so a new track is output on every
    // shard until setShardMask narrows it.
    private int shard = -1;

    public Metadata<? extends com.taobao.tixel.dom.nle.Track> getMetadata() {
        return metadata;
    }

    public void setMetadata(Metadata<? extends com.taobao.tixel.dom.nle.Track> metadata) {
        this.metadata = metadata;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, String> getExtras() {
        return this.extras;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public float getInPoint() {
        return this.inPoint;
    }

    public void setInPoint(float inPoint) {
        this.inPoint = inPoint;
    }

    public float getOutPoint() {
        return this.outPoint;
    }

    public void setOutPoint(float outPoint) {
        this.outPoint = outPoint;
    }

    public final float getStartTime() {
        return this.startTime;
    }

    public void setStartTime(float startTime) {
        this.startTime = startTime;
    }

    public int getShardMask() {
        return shard;
    }

    public void setShardMask(int shard) {
        this.shard = shard;
    }

    public final void setType(String type) {

    }

    // An id of 0 marks the track as uninitialized. The first call with a non-zero id locks the id,
    // and a second call throws IllegalStateException. Calling initialize(0) leaves the id at 0, so
    // a later call is still accepted.
    public void initialize(int id) throws IllegalStateException {
        if (0 != this.id) {
            throw new IllegalStateException("already initialized");
        }

        this.id = id;
    }

    @Override
    public boolean setFloatProperty(@PropertyId int id, float value) {
        // Ids 15, 16 and 20 write outPoint, inPoint and startTime directly, bypassing the setters.
        // Any other id goes to AbstractElement and its result is returned.
        switch (id) {
            case 15:
                this.outPoint = value;
                break;
            case 16:
                this.inPoint = value;
                break;
            case 20:
                this.startTime = value;
                break;
            default:
                return super.setFloatProperty(id, value);
        }

        return true;
    }

    @Override
    public boolean setObjectProperty(int id, Object value) {
        // Id 25 stores the name. A non-String value throws ClassCastException from the cast, and a
        // null clears the name.
        switch (id) {
            case 25:
                this.name = (String) value;
                break;
            default:
                return super.setObjectProperty(id, value);
        }
        return true;
    }
}
