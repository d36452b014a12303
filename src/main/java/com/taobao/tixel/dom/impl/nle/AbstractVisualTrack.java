/*
 * Holds the size, position, pivot and rotation of a visible track as plain floats, on top of the
 * timing and naming fields of AbstractTrack. Values reach the fields in two ways: through the
 * fastjson-mapped setters when a document is read, and through setFloatProperty, which takes a
 * numeric property id. setFloatProperty writes the fields directly and does not call the setters,
 * including the non-final ones a subclass might override.
 */
package com.taobao.tixel.dom.impl.nle;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.tixel.dom.PropertyId;
import com.taobao.tixel.dom.nle.VisualTrack;
import com.taobao.tixel.dom.nle.impl.AbstractTrack;

/**
 * 可视图层元素
 */
public abstract class AbstractVisualTrack
    extends AbstractTrack
    implements VisualTrack
{
    private float width;
    private float height;
    private float positionX;
    private float positionY;
    private float pivotX;
    private float pivotY;
    private float rotation;

    public final float getWidth() {
        return this.width;
    }

    @JSONField(name= "width")
    public final void setWidth(float width){
        this.width = width;
    }

    public final float getHeight() {
        return this.height;
    }

    @JSONField(name= "height")
    public final void setHeight(float height){
      this.height = height;
    }

    public final float getPositionX() {
        return this.positionX;
    }

    /**
     * Unlike the width and height setters, this one is not final, so a subclass may override it;
     * setFloatProperty still writes positionX directly without calling it.
     */
    @JSONField(name = "positionX")
    public void setPositionX(float positionX) {
        this.positionX = positionX;
    }

    public float getPositionY() {
        return this.positionY;
    }

    @JSONField(name= "positionY")
    public final void setPositionY(float positionY) {
        this.positionY = positionY;
    }

    public final float getPivotX() {
        return this.pivotX;
    }

    @JSONField(name= "pivotX")
    public void setPivotX(float pivotX) {
        this.pivotX = pivotX;
    }

    public final float getPivotY() {
        return this.pivotY;
    }

    @JSONField(name= "pivotY")
    public void setPivotY(float pivotY) {
        this.pivotY = pivotY;
    }

    public final float getRotation() {
        return this.rotation;
    }

    @JSONField(name= "rotation")
    public final void setRotation(float rotation) {
        this.rotation = rotation;
    }

    @Override
    public boolean setFloatProperty(@PropertyId int id, float value) {
        // Ids 8, 9 and 28 to 32 are handled here. Any other id falls through to AbstractTrack,
        // which handles its own ids and otherwise defers further up. The result is true when this
        // class stored the value, and otherwise whatever the parent chain reports.
        switch (id) {
            case 8:
                this.width = value;
                break;
            case 9:
                this.height = value;
                break;
            case 28:
                this.pivotX = value;
                break;
            case 29:
                this.pivotY = value;
                break;
            case 30:
                this.positionX = value;
                break;
            case 31:
                this.positionY = value;
                break;
            case 32:
                this.rotation = value;
                break;
            default:
                return super.setFloatProperty(id, value);
        }
        return true;
    }
}
