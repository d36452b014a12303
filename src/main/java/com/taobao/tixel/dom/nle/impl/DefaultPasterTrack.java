/*
 * A sticker track placed by a center point, with a Z rotation held as a unit-tagged value, a scale
 * and a source URI, serialized under the type name "paster". Besides the interface setters, it has
 * the alias setters setCenterPoint, setDegree and setPasterUrl, which forward to them so fastjson
 * can fill the same fields from those property names.
 */
package com.taobao.tixel.dom.nle.impl;

import android.graphics.Point;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.UnitType;
import com.taobao.tixel.dom.v1.PasterTrack;
import com.taobao.tixel.dom.value.UnitFloat;

/**
 * 贴纸
 */
@JSONType(serialzeFeatures = SerializerFeature.WriteClassName, typeName = DefaultPasterTrack.TYPE_NAME)
public class DefaultPasterTrack
    extends AbstractTrack
    implements PasterTrack
{
    static final String TYPE_NAME = "paster";

    private String pasterUrl;

    private Point centerPoint;

    /**
     * Final, so both setRotationZ overloads change this one instance in place, and getRotationZ
     * hands out the live object.
     */
    private final UnitFloat rotationZ = new UnitFloat();

    /**
     * Starts at 0 and is stored as given.
     */
    private float scale;

    @Nullable
    @Override
    public Point getPosition() {
        return this.centerPoint;
    }

    @Override
    public void setPosition(Point position) {
        this.centerPoint = position;
    }

    /**
     * 获取旋转角度的数值
     */
    @JSONField(serialize = false)
    public float getRotationZValue() {
        // Excluded from JSON output so that the rotation is written only once, through
        // getRotationZ.
        return rotationZ.value;
    }

    @Override
    public void setRotationZ(float value, final @UnitType int type) {
        rotationZ.value = value;
        rotationZ.type = type;
    }

    @Override
    public float getScale() {
        return this.scale;
    }

    @Override
    public void setScale(final float scale) {
        this.scale = scale;
    }

    @Override
    public String getSourceUri() {
        return this.pasterUrl;
    }

    @Override
    public void setSourceUri(final String uri) {
        this.pasterUrl = uri;
    }

    public UnitFloat getRotationZ() {
        return rotationZ;
    }

    public void setRotationZ(@Nullable final UnitFloat value) {
        this.rotationZ.set(value);
    }

    public void setCenterPoint(final Point point) {
        this.setPosition(point);
    }

    public void setDegree(final float value) {
        // Stores the value with unit type 3 through the typed setter.
        this.setRotationZ(value, 3);
    }

    public void setPasterUrl(final String pasterUrl) {
        this.setSourceUri(pasterUrl);
    }
}
