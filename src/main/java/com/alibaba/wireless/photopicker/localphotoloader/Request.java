/*
 * Immutable description of one local-image load, built with the nested Builder. Path and
 * placeholder id are required. Bitmap type defaults to ORIGINAL, and the target size stays 0x0
 * unless resize is called. The constructor derives mStableKey from every field except the
 * placeholder.
 */
package com.alibaba.wireless.photopicker.localphotoloader;

/**
 * 本地图片加载请求：路径、占位图、缩略图或原图、目标尺寸。
 */
public class Request {
    public static final int THUMB = 1;
    public static final int ORIGINAL = 2;

    public final String mPath;
    public final int mDefaultId;
    public final int mBitmapType;
    public final int mTargetWidth;
    public final int mTargetHeight;
    /**
     * Cache key: the same path at another type or size is another bitmap.
     */
    public final String mStableKey;

    private Request(Builder builder) {
        mPath = builder.mPath;
        mDefaultId = builder.mDefaultId;
        mBitmapType = builder.mBitmapType;
        mTargetWidth = builder.mTargetWidth;
        mTargetHeight = builder.mTargetHeight;
        // Example: path /a.jpg, THUMB, 200x200 gives "/a.jpg_1_200x200". The placeholder id is not
        // part of the key.
        mStableKey = mPath + "_" + mBitmapType + "_" + mTargetWidth + "x" + mTargetHeight;
    }

    public static class Builder {
        private String mPath;
        private int mDefaultId;
        private int mBitmapType = ORIGINAL;
        private int mTargetWidth;
        private int mTargetHeight;

        public Builder(String path, int defaultId) {
            mPath = path;
            mDefaultId = defaultId;
        }

        public Builder setBitmapType(int bitmapType) {
            mBitmapType = bitmapType;
            return this;
        }

        public Builder resize(int width, int height) {
            mTargetWidth = width;
            mTargetHeight = height;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
