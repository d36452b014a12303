/*
 * Lists device videos shorter than a given duration through the MediaStore content provider,
 * newest-modified first, and looks up a thumbnail path for each one to use as its cover. All
 * matches come back in one VideoListData, because pageNo, pageSize and limitDay are not used.
 */
package com.alibaba.wireless.microsupply.feed.videopicker.sdk;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.wireless.microsupply.business_v2.videopicker.sdk.pojo.VideoItemData;
import com.alibaba.wireless.microsupply.business_v2.videopicker.sdk.pojo.VideoListData;
import com.alibaba.wireless.microsupply.util.AppUtils;
import com.taobao.phenix.request.SchemeInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalVideoSDK implements VideoStore {
	private static final Uri CONTENT_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
	private static final String[] media_columns = {
			MediaStore.Video.Media._ID,
			MediaStore.Video.Media.DATA,
			MediaStore.Video.Media.DURATION
	};
	/**
	 * The single placeholder is bound to the duration argument. MediaStore stores durations in
	 * milliseconds, so 15000 keeps videos under 15 seconds.
	 */
	private static final String selection = MediaStore.Video.Media.DURATION + "<? ";
	private static final String sortOrder = MediaStore.Video.Media.DATE_MODIFIED + " desc";
	private static final String[] thumbColumns = {
			MediaStore.Video.Thumbnails.DATA,
			MediaStore.Video.Thumbnails.VIDEO_ID
	};
    private Context mContext = AppUtils.getApplication();


    @Override
    public VideoListData getVideos(int pageNo, int pageSize, int limitDay,int duration) {
        String[] selectionArgs = new String[1];
        selectionArgs[0] = String.valueOf(duration);

        Cursor mediaCursor = null;
		// Stays the immutable empty list if the query returns a null cursor; otherwise it is
		// replaced by a mutable list before any rows are read.
		List<VideoItemData> videoItemDatas = Collections.emptyList();
        try {
                mediaCursor = mContext.getContentResolver().query(CONTENT_URI, media_columns,
                        selection, selectionArgs, sortOrder);
                if (mediaCursor != null) {
					videoItemDatas = new ArrayList<>();
                    while (mediaCursor.moveToNext()) {
                        int tableId = mediaCursor.getInt(mediaCursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
						// One extra thumbnail query runs per video row, matched by that row's _ID,
						// and only the first thumbnail row is used.
						Cursor imgCursor = mContext.getContentResolver().query(
								MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
								thumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID + "=?",
								new String[]{tableId + ""}, null);
						// The cover stays empty when no thumbnail exists, so the video is still
						// listed.
						String coverUrl = "";
						if (imgCursor != null && imgCursor.moveToFirst()) {
							coverUrl = SchemeInfo.wrapFile(imgCursor.getString(imgCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA)));
						}
						if (imgCursor != null) {
							imgCursor.close();
						}
                        String videoUrl = mediaCursor.getString(mediaCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
						long durationL = mediaCursor.getLong(mediaCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                        // Local items all get id 0, unlike cloud items, which keep the server id.
                        VideoItemData item = new VideoItemData(0, videoUrl, coverUrl);
                        item.setDuration((int)durationL);
                        videoItemDatas.add(item);
                    }
                }
		} catch (Exception e) {
			// On any failure the rows read so far are still returned, because the list is filled
			// in place.
			e.printStackTrace();
		} finally {
			if (mediaCursor != null) {
				mediaCursor.close();
			}
		}
		VideoListData listData = new VideoListData(videoItemDatas);
        return listData;
	}
}
