/*
 * Supplies a ready-made BitmapConvertor that turns a bitmap into a circle.
 */
package com.alibaba.wireless.wangwang.util;

import android.graphics.Bitmap;

import com.alibaba.wireless.util.BitmapConvertor;
import com.alibaba.wireless.wangwang.ui2.util.ImageUtils;

/**
 * BitmapConvertor 可查看{@link com.alibaba.wireless.widget.ConverterImageView}
 *
 * 本类提供了一些固定的常用转换器
 *
 *
 */
public class BitmapConvertorCenter {
    /**
     * 获取圆形头像转换器
     *
     * @return 转换器 {@link BitmapConvertor}
     */
    public static BitmapConvertor getConvertCricle() {
        // Each call returns a new converter. The circle radius is half of the source bitmap's
        // width, so a 100px-wide image gets a 50px radius.
        return new BitmapConvertor() {
            @Override
            public Bitmap convertTo(Bitmap original) {
                Bitmap rtn = ImageUtils.getCircleBitmap(original, original.getWidth() / 2, 0);
                return rtn;
            }
        };
    }
}
