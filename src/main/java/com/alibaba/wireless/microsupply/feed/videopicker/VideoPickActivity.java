/*
 * Screen for picking a listed short video or shooting a new one, then handing the choice to the
 * bind screen through an implicit intent limited to this app's package. Item and button clicks
 * arrive as EventBus events on the main thread. List clicks preview a video or start capture,
 * check clicks toggle the selection in VideoPickerVM, and the next button sends the checked item.
 * Pull events drive refresh and paging, and a finished capture comes back through
 * onActivityResult.
 */
package com.alibaba.wireless.microsupply.feed.videopicker;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.wireless.microsupply.feed.R;
import com.alibaba.wireless.microsupply.feed.videopicker.item.VideoItemVM;
import com.alibaba.wireless.microsupply.business_v2.videopicker.sdk.pojo.VideoItemData;
import com.alibaba.wireless.microsupply.mvvm.view.ABaseActivity;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.publish.impl.TaopaiCenter;
import com.alibaba.wireless.video.shortvideo.VideoPlayActivity;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class VideoPickActivity extends ABaseActivity<VideoPickerVM> {

    private static final String TAG = "VideoPickActivity";

    /**
     * The only mode this activity sets; in it, VideoModel adds the shoot entry and load-more keeps
     * paging.
     */
    public static final int PICK_FROM_CLOUD = 0;

    private static final String VIDEO_PICKER_MODE = "video_picker_mode";
    /**
     * Request code for the capture flow, matched in onActivityResult.
     */
    public static final int RESQUEST_VIDEO = 100;

    private int videoPickType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate because createViewModel and getCommonTitle read it.
        videoPickType = PICK_FROM_CLOUD;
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
        return getResources().getString(videoPickType == PICK_FROM_CLOUD ? R.string.short_video : R.string.local_video);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        Object item = event.getListAdapter().getItemData();

        if (item instanceof VideoItemVM) {

            VideoItemVM vm = (VideoItemVM) item;
            // view type 1 is the "shoot video" entry
            if (vm.itemViewType == 1) {
                UTLog.pageButtonClick(VideoPickerTLog.CLICK_VIDEO_SHOOT);
                takeVideo();
            } else if (vm.getData() != null) {
                UTLog.pageButtonClick(VideoPickerTLog.CLICK_VIDEO_HISTORY);

                preview(vm.getData().getPath());
            }
        }
    }

    private void takeVideo() {
        // The result comes back to onActivityResult under RESQUEST_VIDEO.
        TaopaiCenter.startVideoPick(mActivity, RESQUEST_VIDEO, false, false, 10);
    }

    /**
     * Opens VideoPlayActivity with the path as the videoUrl extra; an empty or null path is
     * ignored.
     */
    private void preview(String url) {

        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(getApplicationContext(), VideoPlayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putCharSequence("videoUrl", url);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        // Event names are matched exactly; other ClickEvents are ignored.
        if ("$onNextClick".equals(event.getEvent())) {
            onNextClick(event);
        } else if ("$onItemCheckClick".equals(event.getEvent())) {
            onItemCheckClick(event);
        }
    }

    /**
     * Expects a checked item: getCheckedItem indexes list by checkedPosition, which is -1 when
     * nothing is checked. Returns early when that item has no data.
     */
    private void onNextClick(ClickEvent event) {
        Intent bIntent = new Intent();
        VideoItemData data = getViewModel().getCheckedItem().getData();
        if (data == null) {
            return;
        }
        try {
            bIntent.setAction("android.alibaba.action.BindActivity");
            bIntent.putExtra("videoId", data.getId());
            bIntent.putExtra("coverImageurl", data.getCoverUrl());
            bIntent.putExtra("duration",data.getDuration());
            String path = data.getPath();
            // Both extras are always present, and empty when the item has no path.
            if (!TextUtils.isEmpty(path)) {
                bIntent.putExtra("videoUrl", path);
                bIntent.putExtra("filePath", path);
            } else {
                bIntent.putExtra("videoUrl", "");
                bIntent.putExtra("filePath", "");
            }
            // Limits the implicit intent to this app, so only its own bind activity can resolve
            // it; a failure to start is caught and printed.
            bIntent.setPackage(AppUtil.getPackageName());
            startActivity(bIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clicking the checked item again clears the selection; see VideoPickerVM.setCheckedItem.
     */
    private void onItemCheckClick(ClickEvent event) {

        if (event.getItemData() instanceof VideoItemVM) {
            getViewModel().setCheckedItem((VideoItemVM) event.getItemData());
        }
    }

    @Override
    public void onEvent(DragToRefreshFeatureEvent event) {
        switch (event.getAction()) {

            case REFRESH:
                getViewModel().refresh();
                break;
            case LOAD_MORE:
                // Outside cloud mode there is nothing more to fetch, so the refresh feature is
                // told NO_MORE_DATA instead of loading.
                if (videoPickType == PICK_FROM_CLOUD) {
                    getViewModel().loadMore();
                } else {
                    getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful capture result is handled; an error message in the result shows a
        // toast and stops.
        if (requestCode == RESQUEST_VIDEO && resultCode == RESULT_OK) {
            String errMsg = data.getStringExtra("message");
            if (!TextUtils.isEmpty(errMsg)) {
                // 获取选择视频异常
                ToastUtil.showToast("视频选择失败：" + errMsg);
                return;
            }
            String fileUrl = data.getStringExtra("videoURL");
            String localCoverUrl = data.getStringExtra("coverImage");
            // Read as an int that defaults to 0, then stored as a long extra.
            long duration = data.getIntExtra("duration", 0);

            Intent bIntent = new Intent();
            bIntent.setAction("android.alibaba.action.BindActivity");
            bIntent.putExtra("filePath", fileUrl);
            bIntent.putExtra("localCoverImageurl", localCoverUrl);
            bIntent.putExtra("duration", duration);
            // Unlike onNextClick, this sends the local file and cover rather than a video id.
            bIntent.setPackage(mActivity.getPackageName());
            mActivity.startActivity(bIntent);
        }
    }
}
