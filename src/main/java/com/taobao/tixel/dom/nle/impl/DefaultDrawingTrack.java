/*
 * A visual track whose children are 2D drawing nodes laid out in a view box given by x, y, width
 * and height. When read from JSON, the view box arrives as a four-element "viewBox" array and the
 * drawings arrive as a "tracks" array whose items are appended as children. When written, both are
 * rebuilt from the fields and the child list. DisableCircularReferenceDetect makes fastjson write
 * repeated objects in full instead of as references.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.PropertyId;
import com.taobao.tixel.dom.impl.graphics.AbstractDrawing2D;
import com.taobao.tixel.dom.impl.nle.AbstractVisualTrack;
import com.taobao.tixel.dom.v1.DrawingTrack;

import java.util.ArrayList;
import java.util.List;

@JSONType(
    serialzeFeatures = {
        SerializerFeature.WriteClassName,
        SerializerFeature.DisableCircularReferenceDetect,
    },
    typeName = DefaultDrawingTrack.TYPE_NAME
)
public class DefaultDrawingTrack
    extends AbstractVisualTrack
    implements DrawingTrack
{
    static final String TYPE_NAME = "drawing";

    private float viewBoxX;
    private float viewBoxY;
    private float viewBoxWidth;
    private float viewBoxHeight;

    @Override
    public float getViewBoxX() {
        return this.viewBoxX;
    }

    @JSONField(deserialize = false)
    @Override
    public float getViewBoxY() {
        return this.viewBoxY;
    }

    @JSONField(deserialize = false)
    @Override
    public float getViewBoxWidth() {
        return this.viewBoxWidth;
    }

    @JSONField(deserialize = false)
    @Override
    public float getViewBoxHeight() {
        return this.viewBoxHeight;
    }

    @Override
    public boolean setFloatProperty(@PropertyId final int id, final float value) {
        // Ids 11 to 14 set the view box fields. Other ids go to AbstractVisualTrack and from there
        // to AbstractTrack.
        switch (id) {
            case 11:
                this.viewBoxX = value;
                break;
            case 12:
                this.viewBoxY = value;
                break;
            case 13:
                this.viewBoxWidth = value;
                break;
            case 14:
                this.viewBoxHeight = value;
                break;
            default:
                return super.setFloatProperty(id, value);
        }

        return true;
    }

    /**
     * 获取所有绘制节点
     */
    @JSONField(name = "tracks")
    public List<AbstractDrawing2D> getTracks() {
        // Builds a new list on each call by walking the child nodes and casting each to
        // AbstractDrawing2D, so a child of another type throws ClassCastException. Changing the
        // returned list does not change the children.
        List<AbstractDrawing2D> list = new ArrayList<>();
        for (Node node : this) {
            list.add((AbstractDrawing2D) node);
        }
        return list;
    }

    @JSONField(name = "tracks")
    public void setTracks(AbstractDrawing2D drawing[]) {
        // Each shape is appended after the existing children, so earlier children are kept rather
        // than replaced. A null array leaves the children as they are.
        if (null != drawing) {
            for (AbstractDrawing2D shape : drawing) {
                appendChild(shape);
            }
        }
    }

    @JSONField(name = "viewBox")
    public void setViewBox(float viewBox[]) {
        // Arrays that are null or not exactly four long are ignored and the old values kept. For
        // example, {0, 0, 1080, 1920} sets x to 0, y to 0, width to 1080 and height to 1920.
        if (null == viewBox || 4 != viewBox.length) {
            return;
        }
        this.viewBoxX = viewBox[0];
        this.viewBoxY = viewBox[1];
        this.viewBoxWidth = viewBox[2];
        this.viewBoxHeight = viewBox[3];
    }

    @JSONField(name = "viewBox")
    public float[] getViewBox() {
        // Returns a fresh array in the same x, y, width, height order that setViewBox reads.
        return new float[] { this.viewBoxX, this.viewBoxY, this.viewBoxWidth, this.viewBoxHeight };
    }
}
