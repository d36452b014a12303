/*
 * A visual track that shows an image from a path. It also holds the source's original path, an
 * orientation and an optional crop rectangle, and it is serialized under the type name "image".
 * Size and position come from AbstractVisualTrack, and the unit-typed overloads here store the
 * number as given without using the unit type.
 */
package com.taobao.tixel.dom.nle.impl;

import android.graphics.RectF;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.UnitType;
import com.taobao.tixel.dom.impl.nle.AbstractVisualTrack;
import com.taobao.tixel.dom.v1.ImageTrack;

@JSONType(serialzeFeatures = SerializerFeature.WriteClassName, typeName = DefaultImageTrack.TYPE_NAME)
public class DefaultImageTrack
    extends AbstractVisualTrack
    implements ImageTrack
{

    static final String TYPE_NAME = "image";

    private String path;

    private String originalPath;

    /**
     * Defaults to 0; the NotWriteDefaultValue feature on the getter leaves it out of JSON output
     * while it is 0.
     */
    private int orientation = 0;

    /**
     * Null when no crop is set. The RectF is held as passed, so later changes the caller makes to
     * that object show through.
     */
    private RectF cropRect;

    @JSONField(serialzeFeatures = SerializerFeature.NotWriteDefaultValue)
    public int getOrientation() {
        return orientation;
    }

    @Override
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    @Nullable
    public RectF getCropRect() {
        return cropRect;
    }

    @Override
    public void setCropRect(@Nullable RectF cropRect) {
        this.cropRect = cropRect;
    }

    @Override
    public void setPositionX(float positionX, @UnitType int unitType) {
        // Forwards to the single-argument setter, which is overridable in AbstractVisualTrack, so
        // a subclass override of setPositionX also runs here.
        setPositionX(positionX);
    }

    @Override
    public void setPositionY(float positionY, @UnitType int unitType) {
        setPositionY(positionY);
    }

    @Override
    public void setPosition(float positionX, float positionY, @UnitType int unitType) {
        // Sets X before Y; the unit type applies to neither.
        setPositionX(positionX);
        setPositionY(positionY);
    }

    @Override
    public void setWidth(float width, @UnitType int unitType) {
        setWidth(width);
    }

    @Override
    public void setHeight(float height, @UnitType int unitType) {
        setHeight(height);
    }

    @Override
    public String getPath() {
        return this.path;
    }

    @Override
    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String getOriginalPath() {
        return originalPath;
    }

    @Override
    public void setOriginalPath(String uri) {
        this.originalPath = uri;
    }

}
