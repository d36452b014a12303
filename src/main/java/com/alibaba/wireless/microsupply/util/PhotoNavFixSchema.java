/*
 * Rewrites each picture URL through HttpsUtil.fixUrlSchema, then opens PhotoNav's preview with the
 * new list and the caller's other arguments.
 */
package com.alibaba.wireless.microsupply.util;

import android.content.Context;

import com.alibaba.wireless.photopicker.util.PhotoNav;
import com.alibaba.wireless.photopicker.util.TopicLocaL;
import com.alibaba.wireless.util.HttpsUtil;

import java.util.ArrayList;

/**
 * Opens the photo preview after fixing the schema of each picture url.
 */
public class PhotoNavFixSchema {

    public static void goPhotoPreViewActivity(Context ctx, ArrayList<String> picUrlList, ArrayList<TopicLocaL.TargetSize> targetSizes, int position, int requestCode) {
        ArrayList<String> newImageUrls = new ArrayList<String>();

        // A null or empty list still opens the preview, with an empty list.
        if (picUrlList != null && picUrlList.size() > 0) {
            for (String url : picUrlList) {
                // The order is kept, so position still points at the same picture.
                newImageUrls.add(HttpsUtil.fixUrlSchema(url));
            }
        }
        PhotoNav.goPhotoPreViewActivity(ctx, newImageUrls, targetSizes, position, requestCode, (String) null);
    }

}
