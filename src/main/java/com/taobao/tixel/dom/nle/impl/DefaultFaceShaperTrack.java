/*
 * Holds a fixed set of 22 float face-shaping parameters, read and written by index or as a whole
 * array, and serialized under the type name "face".
 */
package com.taobao.tixel.dom.nle.impl;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.v1.FaceShaperTrack;

/**
 * 美型
 */
@JSONType(serialzeFeatures = SerializerFeature.WriteClassName, typeName = DefaultFaceShaperTrack.TYPE_NAME)
public class DefaultFaceShaperTrack
    extends AbstractTrack
    implements FaceShaperTrack
{
    static final String TYPE_NAME = "face";

    /**
     * Final and sized once; setParameterSet copies into this array rather than replacing it.
     */
    private final float[] parameterSet = new float[22];

    @NonNull
    public float[] getParameterSet() {
        // Returns the backing array itself, so changes made by the caller change the track.
        return parameterSet;
    }

    @Override
    public float getAttribute(final int index) {
        // Indices 22 and above read as 0 rather than throwing. The index must be non-negative,
        // because only the upper bound is checked before the array access.
        return index < this.parameterSet.length ? this.parameterSet[index] : 0;
    }

    @Override
    public void setAttribute(final int index, final float value) {
        // Writes to index 22 or above are dropped silently.
        if (index >= this.parameterSet.length) {
            return;
        }
        this.parameterSet[index] = value;
    }

    public void setParameterSet(float[] parameterSet) {
        if (null != parameterSet) {
            // Copies only the overlapping prefix. A 30-element input fills all 22 slots and drops
            // the rest, while a 5-element input overwrites slots 0 to 4 and keeps the old values
            // in slots 5 to 21.
            System.arraycopy(parameterSet,
                             0,
                             this.parameterSet,
                             0,
                             Math.min(this.parameterSet.length, parameterSet.length)
            );
        }
    }
}
