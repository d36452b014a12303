/*
 * Public fields are filled by callers. equals and hashCode read only mPath, so folders with equal
 * paths, or with both paths null, match in lists, sets and maps whatever their names or images.
 */
package com.alibaba.wireless.photopicker.model;

import android.text.TextUtils;

import java.util.List;

/**
 * 一个图片目录：名称、路径、封面和其中的图片。同一路径即同一目录。
 */
public class Folder {
    public String mName;
    public String mPath;
    public Image mCover;
    public List<Image> mImages;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Folder)) {
            return false;
        }
        return TextUtils.equals(mPath, ((Folder) o).mPath);
    }

    @Override
    public int hashCode() {
        return mPath == null ? 0 : mPath.hashCode();
    }
}
