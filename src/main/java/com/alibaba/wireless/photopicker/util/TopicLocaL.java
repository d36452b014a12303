/*
 * Holds a fixed selection count, shows a dialog reporting the photo limit, and computes scaled
 * image dimensions. calculateTargetSize fits a portrait image's height to the height bound, and
 * fits a landscape or square image's width to the width bound. In both cases it keeps the aspect
 * ratio. The result is returned in TargetSize, a Parcelable pair that can be passed between
 * Android components.
 */
package com.alibaba.wireless.photopicker.util;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.wireless.divinelib.R;
import com.alibaba.wireless.widget.dialog.CustomDialog;

public class TopicLocaL {

    public static final int EXTRA_SELECT_COUNT = 9;

    private TopicLocaL() {
    }

    /**
     * 弹出最大选择图片数量的dialog
     */
    public static void showMaxDialog(Activity activity) {
        // The resource string is a format pattern, and the number from PhotoPickStorageManager's
        // getLastNum fills its placeholder.
        String sInfoFormat = activity.getResources().getString(R.string.max_photos);
        String sFinalInfo = String.format(sInfoFormat, PhotoPickStorageManager.getInstance().getLastNum());

        CustomDialog.showSingleButtonDialog(activity, sFinalInfo, "好的", null);
    }

    /**
     * 计算targetsize
     */
    public static TargetSize calculateTargetSize(int srcfactorw, int srcfactorh, int iw, int ih) {
        int targetw = 0;
        int targeth = 0;
        // Width below height is treated as portrait and scales by height; equal sides fall to the
        // else branch and scale by width.
        if (iw < ih) {
            if (iw <= srcfactorw && ih <= srcfactorh) {
                // 缩放h保持原始比例
                float scaleFactore = (float) srcfactorh / ih;
                // Example: iw=100, ih=400, bounds 800x800 gives scale 2.0, so the result is
                // 200x800 and small images are enlarged as well as shrunk.
                targetw = (int) (iw * scaleFactore);
                targeth = srcfactorh;
            } else if (iw <= srcfactorw && ih >= srcfactorh) {
                // 缩放h保持原始比例
                float scaleFactore = (float) srcfactorh / ih;
                targetw = (int) (iw * scaleFactore);
                targeth = srcfactorh;
            } else if (iw >= srcfactorw) {
                // 缩放h保持原始比例
                float scaleFactore = (float) srcfactorh / ih;
                targetw = (int) (iw * scaleFactore);
                targeth = srcfactorh;
            }
        } else if (iw >= ih) {
            if (iw <= srcfactorw && ih <= srcfactorh) {
                // 缩放w保持原始比例
                float scaleFactore = (float) srcfactorw / iw;
                targetw = srcfactorw;
                // Example: iw=1600, ih=900, srcfactorw=800 gives scale 0.5, so the result is
                // 800x450; the cast truncates any fraction.
                targeth = (int) (ih * scaleFactore);
            } else if (iw >= srcfactorw && ih <= srcfactorh) {
                // 缩放w保持原始比例
                float scaleFactore = (float) srcfactorw / iw;
                targetw = srcfactorw;
                targeth = (int) (ih * scaleFactore);
            } else if (iw >= srcfactorw && ih >= srcfactorh) {
                // 缩放w保持原始比例
                float scaleFactore = (float) srcfactorw / iw;
                targetw = srcfactorw;
                targeth = (int) (ih * scaleFactore);
            }
        }

        TargetSize targetSize = new TargetSize();
        // A dimension left at 0, or truncated to 0 for a very thin image, is raised to 1 so
        // callers never get a zero size.
        if (targeth == 0) {
            targeth = 1;
        }
        if (targetw == 0) {
            targetw = 1;
        }
        targetSize.mTargeth = targeth;
        targetSize.mTargetw = targetw;
        return targetSize;
    }

    /**
     * Mutable width/height pair; writeToParcel and the Parcel constructor must keep the same field
     * order (width then height) or the values swap when unparcelled.
     */
    public static class TargetSize implements Parcelable {
        public int mTargetw;
        public int mTargeth;

        public TargetSize() {
        }

        public TargetSize(Parcel src) {
            mTargetw = src.readInt();
            mTargeth = src.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mTargetw);
            dest.writeInt(mTargeth);
        }

        public static final Parcelable.Creator<TargetSize> CREATOR = new Parcelable.Creator<TargetSize>() {
            @Override
            public TargetSize createFromParcel(Parcel source) {
                return new TargetSize(source);
            }

            @Override
            public TargetSize[] newArray(int size) {
                return new TargetSize[size];
            }
        };
    }

}
