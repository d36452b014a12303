/*
 * Screen that lists videos to pick in cloud or local mode and reacts to clicks that arrive through
 * the event bus. The mode comes from the launching intent. In cloud mode the list begins with
 * entries that record a new video or open this same screen in local mode, and the other entries
 * open a preview. A check click records a selection in the view model. The next click starts a
 * bind screen with the checked video's id, cover and path.
 */
package com.alibaba.wireless.microsupply.business_v2.videopicker;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.videopicker.item.VideoItemVM;
import com.alibaba.wireless.microsupply.business_v2.videopicker.sdk.pojo.VideoItemData;
import com.alibaba.wireless.microsupply.mvvm.view.ABaseActivity;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.video.shortvideo.VideoPlayActivity;
import com.taobao.TaoRecordVideoActivity;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class VideoPickActivity extends ABaseActivity<VideoPickerVM> {
    private static final String TAG = VideoPickActivity.class.getSimpleName();
    private int videoPickType;
    public static final int PICK_FROM_CLOUD = 0;
    public static final int PICK_FROM_LOCAL = 1;
    private static final String VIDEO_PICKER_MODE = "video_picker_mode";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Defaults to cloud when the extra is absent; it is read before super.onCreate so the
        // field is set before the base class's setup runs.
        videoPickType = getIntent().getIntExtra(VIDEO_PICKER_MODE, PICK_FROM_CLOUD);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int inflatLayoutRes() {
        return R.layout.activity_new_video_picker;
    }

    @Override
    protected VideoPickerVM createViewModel() {
        return new VideoPickerVM(videoPickType);
    }

    @Override
    protected String getCommonTitle() {
        // Any mode other than cloud gets the local title.
        return getResources().getString(videoPickType == PICK_FROM_CLOUD ? R.string.short_video : R.string.local_video);
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent itemListEvent) {
        Object listAdapterItemData = itemListEvent.getListAdapter().getItemData();
        if (listAdapterItemData instanceof VideoItemVM) {
            VideoItemVM itemVM = (VideoItemVM) listAdapterItemData;
            // itemViewType is set by VideoPickerVM.item2ItemVM from the data type: 1 for record, 2
            // for the local list, and 0 for stored videos.
            switch (itemVM.itemViewType) {
                case 1://拍摄
                    UTLog.pageButtonClick(VideoPickerTLog.CLICK_VIDEO_SHOOT);
                    takeVideo();
                    break;
                case 2://从本地设备选择
                    UTLog.pageButtonClick(VideoPickerTLog.CLICK_VIDEO_NATIVE);
                    openLocalVideoList();
                    break;
                default:
                    // Items without data are ignored, and preview itself skips an empty path.
                    if (itemVM.getData() != null) {
                        UTLog.pageButtonClick(VideoPickerTLog.CLICK_VIDEO_HISTORY);
                        preview(itemVM.getData().getPath());
                    }
                    break;

            }
        }
    }


    private void takeVideo() {
        Intent intent = new Intent(VideoPickActivity.this, TaoRecordVideoActivity.class);
        Bundle pictureBundle = new Bundle();
        // The recorder receives a fixed maxDuration of 15000 in its extras.
        pictureBundle.putInt("maxDuration", 15000);
        intent.putExtras(pictureBundle);
        startActivity(intent);
    }

    private void openLocalVideoList() {
        // Opens a second instance of this activity in local mode on top of the current one.
        Intent intent = new Intent(VideoPickActivity.this, VideoPickActivity.class);
        intent.putExtra(VIDEO_PICKER_MODE, PICK_FROM_LOCAL);
        intent.putExtra(VIDEO_PICKER_MODE, PICK_FROM_LOCAL);
        startActivity(intent);
    }

    private void preview(String path) {
        if (!TextUtils.isEmpty(path)) {
            Intent intent = new Intent(getApplicationContext(), VideoPlayActivity.class);
            Bundle pictureBundle = new Bundle();
            pictureBundle.putCharSequence("videoUrl", path);
            intent.putExtras(pictureBundle);
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        // Any other event name is ignored.
        if ("$onNextClick".equals(event.getEvent())) {
            onNextClick(event);
        } else if ("$onItemCheckClick".equals(event.getEvent())) {
            onItemCheckClick(event);
        }
    }

    private void onNextClick(ClickEvent event) {
        Intent data = new Intent();
        VideoItemData videoItem = getViewModel().getCheckedItem().getData();
        try {
            if (videoItem != null) {
                // The action is resolved only within this app's own package because of setPackage
                // below.
                data.setAction("android.alibaba.action.ShortVideoBindActivity");
                data.putExtra("videoId", videoItem.getId());
                data.putExtra("coverImageurl", videoItem.getCoverUrl());
                String videoUrl = videoItem.getPath();
                // An empty path is sent as empty strings under both keys, so the receiver always
                // gets both extras.
                if (!TextUtils.isEmpty(videoUrl)) {
                    data.putExtra("videoUrl", videoUrl);
                    data.putExtra("filePath", videoUrl);
                } else {
                    data.putExtra("videoUrl", "");
                    data.putExtra("filePath", "");
                }
                data.setPackage(AppUtil.getPackageName());
                startActivity(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onItemCheckClick(ClickEvent event) {
        if (event.getItemData() instanceof VideoItemVM) {
            // Clicking the already checked item clears the selection; see setCheckedItem.
            getViewModel().setCheckedItem((VideoItemVM) event.getItemData());
        }

    }

    @Override
    public void onEvent(DragToRefreshFeatureEvent eventData) {
        switch (eventData.getAction()) {
            case REFRESH:
                getViewModel().refresh();
                break;
            case LOAD_MORE:
                // Only the cloud store pages. In local mode a load-more posts NO_MORE_DATA instead
                // of loading.
                if (videoPickType == PICK_FROM_CLOUD) {
                    getViewModel().loadMore();
                } else {
                    getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                }
                break;
        }

    }
}
