/*
 * A text track holding a string, an int color, a font size, four edge values and an int typeface,
 * serialized under the type name "text". Each value is stored as passed, with no checks.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.UnitType;
import com.taobao.tixel.dom.v1.TextTrack;

/**
 * 文字轨道
 */
@JSONType(serialzeFeatures = SerializerFeature.WriteClassName, typeName = DefaultTextTrack.TYPE_NAME)
public class DefaultTextTrack
    extends AbstractTrack
    implements TextTrack
{
    static final String TYPE_NAME = "text";

    private String text;
    private int textColor;
    private float fontSize;
    private float left;
    private float right;
    private float top;
    private float bottom;
    private int typeface;

    /**
     * Leaves every field at its Java default: null text, color 0, font size 0, all edges 0 and
     * typeface 0.
     */
    public DefaultTextTrack() {

    }

    @Override
    public String getText() {
        return this.text;
    }

    @Override
    public void setText(final String text) {
        this.text = text;
    }

    @Override
    public int getTextColor() {
        return this.textColor;
    }

    @Override
    public void setTextColor(final int color) {
        this.textColor = color;
    }

    @Override
    public float getFontSize() {
        return this.fontSize;
    }

    @Override
    public void setFontSize(final float size) {
        this.fontSize = size;
    }

    @Override
    public float getLeftValue() {
        return this.left;
    }

    /**
     * Only the value is kept and the unit type argument is not stored. For example, setLeft(0.5f,
     * t) makes getLeftValue return 0.5 whatever t is, and the right, top and bottom setters behave
     * the same way.
     */
    @Override
    public void setLeft(final float value, @UnitType int type) {
        this.left = value;
    }

    public float getRightValue() {
        return this.right;
    }

    @Override
    public void setRight(final float value, @UnitType int type) {
        this.right = value;
    }

    public float getTopValue() {
        return this.top;
    }

    @Override
    public void setTop(final float value, @UnitType int type) {
        this.top = value;
    }

    public float getBottomValue() {
        return this.bottom;
    }

    @Override
    public void setBottom(final float value, @UnitType int type) {
        this.bottom = value;
    }

    @Override
    public int getTypeface() {
        return this.typeface;
    }

    @Override
    public void setTypeface(final int typeface) {
        this.typeface = typeface;
    }
}
