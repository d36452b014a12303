/*
 * Supplies the original and preview image sizes and a default image format.
 */
package com.alibaba.mobileim.channel.service;

import android.graphics.Rect;

public interface IImageMsgPacker {
    public Rect getOriImageSize();
    public Rect getPreImageSize(Rect bestSize);
    public String getDefaultImageFormat();
}
