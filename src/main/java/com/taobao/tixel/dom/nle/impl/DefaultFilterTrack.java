/*
 * A color filter track that stores the path of a color lookup table and a blend weight, serialized
 * under the type name "filter". setContentDir resolves the table path from a filter package
 * directory, and isEmpty reports whether a path is set.
 */
package com.taobao.tixel.dom.nle.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.taopai.business.beautyfilter.FilterObject;
import com.taobao.tixel.api.content.StickerDocuments;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.logging.Log;

import java.io.File;

/**
 * 颜色滤镜
 */
@JSONType(serialzeFeatures = SerializerFeature.WriteClassName, typeName = DefaultFilterTrack.TYPE_NAME)
public class DefaultFilterTrack
    extends AbstractTrack
    implements FilterTrack
{
    private static final String TAG = "FilterTrack";
    private String colorPalettePath;
    static final String TYPE_NAME = "filter";

    /**
     * Starts at 1 and is stored as given, with no range check.
     */
    private float weight = 1f;

    @Override
    public void setColorPalettePath(String colorPalettePath) {
        this.colorPalettePath = colorPalettePath;
    }

    @Override
    public String getColorPalettePath() {
        return colorPalettePath;
    }

    @Override
    public void setWeight(float weight) {
        this.weight = weight;
    }

    @Override
    public void setContentDir(File contentDir) {
        try {
            // Parses the filter description in contentDir and resolves its table entry against
            // that directory. Any exception, including a ClassCastException from the cast, is
            // logged and clears the path, so isEmpty then returns true.
            FilterObject obj = (FilterObject) StickerDocuments.parseFilter(contentDir);
            File table = new File(contentDir, obj.table);
            setColorPalettePath(table.getAbsolutePath());
        } catch (Exception e) {
            Log.e(TAG, "invalid filter dir", e);
            setColorPalettePath(null);
        }
    }

    @Override
    public float getWeight() {
        return weight;
    }

    public boolean isEmpty() {
        // True for both a null path and an empty path.
        return TextUtils.isEmpty(colorPalettePath);
    }
}
