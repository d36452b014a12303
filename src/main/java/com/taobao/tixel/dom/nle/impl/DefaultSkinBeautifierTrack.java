/*
 * Holds two float skin-beautifying parameters, accessed by index or as a whole array, and
 * serialized under the type name "beauty". It follows the same pattern as the face-shaper track,
 * with a smaller array.
 */
package com.taobao.tixel.dom.nle.impl;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.v1.SkinBeautifierTrack;

/**
 * 美肤
 */
@JSONType(serialzeFeatures = SerializerFeature.WriteClassName, typeName = DefaultSkinBeautifierTrack.TYPE_NAME)
public class DefaultSkinBeautifierTrack extends AbstractTrack
        implements SkinBeautifierTrack
{
    static final String TYPE_NAME = "beauty";

    private final float[] parameterSet = new float[2];

    @NonNull
    public float[] getParameterSet() {
        // Returns the live array, so writes made by the caller change the track.
        return this.parameterSet;
    }

    @Override
    public float getAttribute(final int index) {
        // Index 2 and above reads as 0. A negative index still reaches the array access and
        // throws.
        return index < this.parameterSet.length ? this.parameterSet[index] : 0;
    }

    @Override
    public void setAttribute(final int index, final float value) {
        // Writes past index 1 are dropped.
        if (index >= this.parameterSet.length) {
            return;
        }
        this.parameterSet[index] = value;
    }

    public void setParameterSet(float[] parameterSet) {
        if (null != parameterSet) {
            // Copies the overlapping prefix. {0.3f} overwrites only slot 0, while a three-element
            // input fills both slots and drops its last value.
            System.arraycopy(parameterSet,
                             0,
                             this.parameterSet,
                             0,
                             Math.min(this.parameterSet.length, parameterSet.length)
            );
        }
    }
}
