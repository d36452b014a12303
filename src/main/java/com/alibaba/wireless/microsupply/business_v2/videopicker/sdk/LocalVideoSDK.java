/*
 * Lists videos from the device's external media store, newest modification first, keeping only
 * those shorter than durationLimit. Each row becomes a VideoItemData with id 0, the file path, a
 * file URI built from that path as its cover, and the stored duration. All rows go into one
 * VideoListData. If the cursor is null, the list is empty; if reading fails partway, the exception
 * is printed and the rows read so far are kept.
 */
package com.alibaba.wireless.microsupply.business_v2.videopicker.sdk;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.wireless.microsupply.business_v2.videopicker.sdk.pojo.VideoItemData;
import com.alibaba.wireless.microsupply.business_v2.videopicker.sdk.pojo.VideoListData;
import com.alibaba.wireless.microsupply.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalVideoSDK implements VideoStore {
    private static final Uri CONTENT_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    private static final String[] projection = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DURATION
    };
    private static final String sortOrder = MediaStore.Video.Media.DATE_MODIFIED + " desc";
    /**
     * This has one placeholder, which durationLimit fills. For example, 15000 keeps only rows
     * whose DURATION is under 15000, and the media store records duration in milliseconds.
     */
    private static final String selection = MediaStore.Video.Media.DURATION + "<? ";
    private Context mContext;

    public LocalVideoSDK() {
        mContext = AppUtils.getApplication();
    }

    @Override
    public VideoListData getVideos(int pageIndex, int pageSize, int dayLimit, int durationLimit) {
        Cursor cursor = null;
        // This immutable empty list is used when the resolver returns a null cursor; it is
        // replaced by a mutable list once a cursor exists.
        List<VideoItemData> result = Collections.emptyList();
        String[] selectionArgs = {String.valueOf(durationLimit)};
        try
        {
            cursor = mContext.getContentResolver().query(CONTENT_URI,
                    projection,
                    selection,
                    selectionArgs,
                    sortOrder);
            if (cursor != null)
            {
                result = new ArrayList<>();
                while (cursor.moveToNext())
                {
                    String path = cursor.getString(
                            cursor
                                    .getColumnIndexOrThrow(
                                            MediaStore.Video.Media.DATA));
                    String coverPath = Uri.fromFile(new File(path)).toString();

                    long videoDuration = cursor.getLong(
                            cursor
                                    .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));

                    VideoItemData itemData = new VideoItemData(0, path, coverPath);
                    itemData.setDuration(videoDuration);
                    result.add(itemData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor both on success and after any exception.
            if (cursor != null) cursor.close();
        }
        VideoListData listData = new VideoListData(result);
        return listData;
    }
}
