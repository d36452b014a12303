/*
 * Models a text shape for a canvas: its content, font weight, size, family and style, alignment,
 * case transform and an editable flag, serialized by fastjson under the type name "text".
 * Properties are set either through the JSON-mapped setters or by numeric id through
 * setObjectProperty, setIntegerProperty and setFloatProperty. Each of these handles a few ids and
 * hands the rest to AbstractShape.
 */
package com.taobao.tixel.dom.impl.shape;

import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.nle.impl.canvas.AbstractShape;
import com.taobao.tixel.dom.shape.Text2D;
import com.taobao.tixel.dom.text.FontStyle;
import com.taobao.tixel.dom.text.FontWeight;
import com.taobao.tixel.dom.text.TextTransform;

@JSONType(serialzeFeatures = SerializerFeature.WriteClassName, typeName = DefaultText2D.TYPE)
public class DefaultText2D
    extends AbstractShape
    implements Text2D
{
    public static final String TYPE = "text";
    /**
     * A shared zero-length array used in place of null, so fontFamily is never null through the
     * setters or the property path. It has no elements, so sharing it across instances leaves
     * nothing to change.
     */
    private static final String[] EMPTY_STRING_ARRAY = new String[0];

    /**
     * 文本内容
     */
    private String textContent;

    /**
     * 字体粗细
     */
    @FontWeight
    private int fontWeight = 400;

    /**
     * 字体大小
     */
    private float fontSize;

    /**
     * 字体族
     */
    private String[] fontFamily = EMPTY_STRING_ARRAY;

    /**
     * 字体风格
     */
    private FontStyle fontStyle = FontStyle.normal;

    /**
     * 是否可编辑
     */
    private boolean editable = false;

    /**
     * 文本对齐方式
     */
    @NonNull
    private Paint.Align textAlign = Paint.Align.CENTER;

    @NonNull
    private TextTransform textTransform = TextTransform.NONE;

    /**
     * Passes 2 to AbstractShape. Every other field keeps its initializer, so a fresh text has
     * weight 400, centered alignment, normal style, no transform, editing off, an empty family
     * list and null content.
     */
    public DefaultText2D() {
        super(2);
    }

    public DefaultText2D(final DefaultText2D other) {
        super(other);
        this.textContent = other.textContent;
        this.fontWeight = other.fontWeight;
        this.fontSize = other.fontSize;
        // The fontFamily array is shared by reference, not cloned, so writing into one instance's
        // array changes the other's too. The other fields are primitives, Strings or enum
        // constants.
        this.fontFamily = other.fontFamily;
        this.fontStyle = other.fontStyle;
        this.editable = other.editable;
        this.textAlign = other.textAlign;
        this.textTransform = other.textTransform;
    }

    @Override
    public final String getTextContent() {
        return this.textContent;
    }

    public final void setTextContent(final String textContent) {
        this.textContent = textContent;
    }

    @Override
    public final int getFontWeight() {
        return this.fontWeight;
    }

    @JSONField(name = "fontWeight")
    public final void setFontWeight(final @FontWeight int fontWeight) {
        this.fontWeight = fontWeight;
    }

    @Override
    public float getFontSize() {
        return this.fontSize;
    }

    @JSONField(name = "fontSize")
    public void setFontSize(final float fontSize) {
        this.fontSize = fontSize;
    }

    @Override
    public final String[] getFontFamily() {
        return this.fontFamily;
    }

    @JSONField(name = "fontFamily")
    public void setFontFamily(final @Nullable String[] fontFamily) {
        // A null argument becomes the shared empty array. For example, setFontFamily(null)
        // followed by getFontFamily() yields an array of length 0, not null.
        this.fontFamily = fontFamily != null ? fontFamily : EMPTY_STRING_ARRAY;
    }

    @Override
    public FontStyle getFontStyle() {
        return this.fontStyle;
    }

    @JSONField(name = "fontStyle")
    public void setFontStyle(final @NonNull FontStyle fontStyle) {
        this.fontStyle = fontStyle;
    }

    @Override
    public boolean editable() {
        return this.editable;
    }

    @JSONField(name = "editable")
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    @NonNull
    public final Paint.Align getTextAlign() {
        return this.textAlign;
    }

    @JSONField(name = "textAlign")
    public final void setTextAlign(@NonNull Paint.Align textAlign) {
        this.textAlign = textAlign;
    }

    @NonNull
    public TextTransform getTextTransform() {
        return this.textTransform;
    }

    @JSONField(name = "textTransform")
    public void setTextTransform(final @NonNull TextTransform textTransform) {
        this.textTransform = textTransform;
    }

    @Override
    public boolean setObjectProperty(int id, @Nullable Object value) {
        // Ids 26, 5 and 23 are stored here and all other ids go to AbstractShape. The casts throw
        // ClassCastException if value is not a String[], String or Paint.Align respectively, and
        // for id 26 a null maps to the empty array, as in setFontFamily.
        switch (id) {
            case 26:
                this.fontFamily = value != null ? (String[]) value : EMPTY_STRING_ARRAY;
                break;
            case 5:
                this.textContent = (String) value;
                break;
            case 23:
                this.textAlign = (Paint.Align) value;
                break;
            default:
                return super.setObjectProperty(id, value);
        }
        return true;
    }

    @Override
    public boolean setIntegerProperty(int id, int value) {
        // Only id 22 (font weight) is handled here, and the value is stored without checking it
        // against the FontWeight constants.
        switch (id) {
            case 22:
                this.fontWeight = value;
                break;

            default:
                return super.setIntegerProperty(id, value);
        }
        return true;
    }

    @Override
    public boolean setFloatProperty(final int id, final float value) {
        // Only id 24 (font size) is handled here; every other float id is passed to AbstractShape
        // and its result returned.
        switch (id) {
            case 24:
                this.fontSize = value;
                break;

            default:
                return super.setFloatProperty(id, value);
        }
        return true;
    }
}
