/*
 * Starts the photo picking and photo preview screens and shows the limit dialog, packing choices
 * into intent extras under the keys defined here. Picking can carry an initial selection and a
 * mode; a maximum count is stored in the PhotoPickStorageManager singleton rather than in the
 * intent. Preview passes the URL list either directly as an extra or, when given a memory key,
 * through that singleton under the key, so the preview screen must read it back from there.
 */
package com.alibaba.wireless.photopicker.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.wireless.divinelib.R;
import com.alibaba.wireless.photopicker.ui.PhotoPickActivity;
import com.alibaba.wireless.photopicker.ui.PreViewActivity;
import com.alibaba.wireless.widget.dialog.CustomDialog;

import java.util.ArrayList;

public class PhotoNav {
    public final static String KEY_IMAGE_URLS = "key_image_urls";
    public final static String KEY_PICK_MODE = "pick_mode";
    public static final String KEY_PREVIEW_MODE = "preview_mode";
    //正常模式
    public static final int PICK_MODE_NORMAL = 0;
    //查看并发送模式
    public static final int PICK_MODE_SEND = 1;
    //选择单张
    public static final int PICK_MODE_SELECT_SINGLE = 2;

    /**
     * 默认模式，查看大图，包含选择框、最后面包含发送按钮
     */
    public static final int PREVIEW_MODE_SEND = 0;
    public static final int PREVIEW_MODE_NORMAL = 1;
    /**
     * 查看大图，包含保存按钮
     */
    public static final int PREVIEW_MODE_SAVE = 2;
    /**
     * 仅查看大图，没有任何标题
     */
    public static final int PREVIEW_MODE_ONLY = 3;
    /**
     * 查看大图，并显示说明信息
     */
    public static final int PREVIEW_MODE_DETAIL = 4;

    /**
     * 进入照片选择界面
     * @param context
     * @param pickMode
     */
    public static void goPhotoPickActivity(Context context, int pickMode) {
    	goPhotoPickActivity(context, null, pickMode);
    }

    /**
     * 进入照片选择界面
     * @param context
     * @param selectedImages
     * @param pickMode
     */
    public static void goPhotoPickActivity(Context context, ArrayList<String> selectedImages, int pickMode) {
        Intent intent = new Intent(context, PhotoPickActivity.class);
        // A null selection leaves the KEY_IMAGE_URLS extra out of the intent entirely.
        if(selectedImages != null)
            intent.putExtra(KEY_IMAGE_URLS, selectedImages);
        intent.putExtra(KEY_PICK_MODE, pickMode);
        context.startActivity(intent);
    }

    /**
     * 进入照片选择界面，最多选择maxCount张
     */
    public static void goPhotoPickActivity(Context context, int pickMode, int maxCount) {
        // Only this overload changes the limit; the other two leave whatever value was stored
        // last, which starts at 9.
        PhotoPickStorageManager.getInstance().setLastNum(maxCount);
        goPhotoPickActivity(context, null, pickMode);
    }

    /**
     * 弹出最多选择maxCount张图片的提示
     */
    public static void showMaxDialog(Context context, int maxCount) {
        // The string resource is a format pattern that receives maxCount, and the context must be
        // an Activity because of the cast below.
        String info = String.format(context.getResources().getString(R.string.max_photos), maxCount);
        CustomDialog.showSingleButtonDialog((Activity) context, info, "好的", null);
    }

    /**
     * 进入图片查看界面
     * @param context
     * @param urls
     * @param SizeList
     * @param show_index
     * @param previewMode
     */
    public static void goPhotoPreViewActivity(Context context, ArrayList<String> urls,ArrayList<TopicLocaL.TargetSize> SizeList, int show_index, int previewMode) {
        // Nothing is started for a negative index or a null or empty list, and no error is
        // reported to the caller.
        if(show_index < 0 || urls == null || urls.size() == 0)
            return;
        Intent intent = new Intent(context, PreViewActivity.class);
        intent.putExtra("imglist", urls);
        if(SizeList!=null){
            intent.putExtra("imglist_size", SizeList);
        }
        intent.putExtra("show_index", show_index);
        intent.putExtra(KEY_PREVIEW_MODE, previewMode);
        context.startActivity(intent);
    }

    /**
     * As the 5-argument form; with a memory key the list goes to PreViewActivity through
     * PhotoPickStorageManager under that key instead of the intent.
     */
    public static void goPhotoPreViewActivity(Context context, ArrayList<String> urls, ArrayList<TopicLocaL.TargetSize> SizeList, int show_index, int previewMode, String memKey) {
        // A null key falls back to sending the list inside the intent.
        if (memKey == null) {
            goPhotoPreViewActivity(context, urls, SizeList, show_index, previewMode);
            return;
        }
        if (show_index < 0 || urls == null || urls.size() == 0)
            return;
        // The same list object is stored, so later changes the caller makes to urls show up in
        // what the preview reads.
        PhotoPickStorageManager.getInstance().setData(memKey, urls);
        Intent intent = new Intent(context, PreViewActivity.class);
        // Instead of an imglist extra, the preview screen gets a flag and the key to look the list
        // up with.
        intent.putExtra(PreViewActivity.USE_MEM_URLS, true);
        intent.putExtra(PreViewActivity.USE_MEM_URLS_KEY, memKey);
        if (SizeList != null) {
            intent.putExtra("imglist_size", SizeList);
        }
        intent.putExtra("show_index", show_index);
        intent.putExtra(KEY_PREVIEW_MODE, previewMode);
        context.startActivity(intent);
    }
}
