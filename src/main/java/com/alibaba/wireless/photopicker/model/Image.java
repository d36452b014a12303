/*
 * Public fields are set by callers. Only mPath takes part in equals and hashCode, so contains and
 * remove on selection lists match an image by path even when isSelected, the name or the time
 * differ; two null paths are equal.
 */
package com.alibaba.wireless.photopicker.model;

import android.text.TextUtils;

/**
 * 一张图片：路径（本地文件路径或 URL）、名称、时间。同一路径即同一张图。
 */
public class Image {
    public String mPath;
    public String mName;
    public long mTime;
    public boolean isSelected;

    public Image(String path, String name, long time) {
        this.mPath = path;
        this.mName = name;
        this.mTime = time;
    }

    public boolean isFullItem() {
        // True only when the name is exactly FULL_ITEM; a null name gives false.
        return "FULL_ITEM".equals(mName);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Image)) {
            return false;
        }
        return TextUtils.equals(mPath, ((Image) o).mPath);
    }

    @Override
    public int hashCode() {
        return mPath == null ? 0 : mPath.hashCode();
    }
}
