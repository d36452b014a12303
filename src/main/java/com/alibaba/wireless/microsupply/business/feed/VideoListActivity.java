/*
 * Shows a paged list of the user's recent short videos, but only after read access to external
 * storage is confirmed; the layout is inflated solely through onPermissionOk. getDomainModel
 * lazily builds a ShortVideoDomain around an MtopApi request whose parameters, above all
 * "currentPage", drive paging: refresh resets them and loadMoreData bumps the page. Event-bus
 * subscribers on the main thread turn list-state, pull-to-refresh, error and click events into
 * reloads, header text and RefreshEvents posted back on the domain's bus. Tapping the first list
 * item opens video capture; any other item launches a bind screen with that video's id, cover and
 * URL.
 */
package com.alibaba.wireless.microsupply.business.feed;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.microsupply.BaseTitleActivity;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.feed.model.ShortVideoDomain;
import com.alibaba.wireless.microsupply.util.VideoUtils;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.shortvideo.NavVideo;
import com.alibaba.wireless.video.shortvideo.model.VideoDetailModel;
import com.alibaba.wireless.video.shortvideo.mtop.TaobaoSvideoQueryPagedVideosResponse;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class VideoListActivity extends BaseTitleActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Request code passed to requestPermissions; EasyPermissions hands it back to the callbacks
     * below, which do not check it.
     */
    private static final int RESULT_CODE = 60;
    /**
     * Built on first call to getDomainModel and reused; most handlers cast and dereference it
     * without a null check, so they rely on that call having happened.
     */
    private ShortVideoDomain shortVideoDomain;
    private AlibabaTitleBarView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runtime permissions exist only from API 23; below that the grant comes at install time,
        // so the layout is set at once.
        if (Build.VERSION.SDK_INT >= 23) {
            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(getApplicationContext(), permissions)) {
                onPermissionOk();
            } else {
                // No layout is set on this path until the grant callback calls onPermissionOk, so
                // the screen stays empty while the request is pending.
                EasyPermissions.requestPermissions(this, "应用必须的权限", RESULT_CODE, permissions);
            }
        } else {
            onPermissionOk();
        }
    }

    @Override
    protected String getCommonTitle() {
        return "短视频";
    }

    public void onPermissionOk() {
        setContentView(R.layout.activity_video_pick);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only one permission is ever requested, so a granted list of size one means the full
        // request succeeded.
        if (perms.size() == 1) {
            onPermissionOk();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The library shows a settings dialog and returns true when a denial is permanent, and
        // that dialog's cancel button finishes; otherwise a toast is shown and the activity
        // finishes at once.
        if (!EasyPermissions.checkDeniedPermissionsNeverAskAgain(this,
                "需要申请应用必须的权限",
                R.string.ok,
                R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                },
                perms)) {
            //没有完全申请授权，finish
            ToastUtil.showToast("缺少必要权限");
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding here is what makes EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(com.taobao.uikit.feature.event.CommonAssembleEvent commonAssembleEvent) {
        if (commonAssembleEvent.getAction() == com.taobao.uikit.feature.event.CommonAssembleEvent.Action.NO_DATA) {
            noDataViewInit();
        } else if (commonAssembleEvent.getAction() == com.taobao.uikit.feature.event.CommonAssembleEvent.Action.NO_NET) {
            ToastUtil.showToast("请检查网络是否正常！");
        } else if (commonAssembleEvent.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            // Retry passes true to loadData, while pull-to-refresh passes false.
            loadData(true);
        } else if (commonAssembleEvent.getAction().equals(com.taobao.uikit.feature.event.CommonAssembleEvent.Action.ON_DATA_LOAD)) {
            ((IDomainModel) shortVideoDomain).getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET_WITH_FOOTER));
            //无视频数据
            if (!shortVideoDomain.hasData()) {
                // After the first page loads, the header text tells the user whether any video
                // exists.
                shortVideoDomain.shortVideoUIModel.recent_text.set("暂无视频，请点击\"+\"新拍视频");
            } else {
                shortVideoDomain.shortVideoUIModel.recent_text.set("最近14天的视频");
            }
            // When the first load already reached the last page, pull refresh is disabled; it is
            // re-enabled only in the load-more branch when the domain holds no data.
            if (shortVideoDomain.isLastPage()) {
                ((IDomainModel) shortVideoDomain).getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.DISABLE_REFRESH));
            }
        } else if (commonAssembleEvent.getAction().equals(com.taobao.uikit.feature.event.CommonAssembleEvent.Action.ON_DATA_LOAD_MORE)) {
            ((IDomainModel) shortVideoDomain).getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET_WITH_FOOTER));
            if (!shortVideoDomain.hasData()) {
                ((IDomainModel) shortVideoDomain).getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.ENABLE_REFRESH));
            }
            if (shortVideoDomain.isLastPage()) {
                // This toast appears every time a load-more result lands on the last page,
                // together with the no-more-data footer.
                ToastUtil.showToast("已经是最后一页了！");
                ((IDomainModel) shortVideoDomain).getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
            }
        }
    }

    /*默认view刷新无数据*/
    private void noDataViewInit() {
        // The no-more-data footer is posted only when the list is empty; a non-empty list keeps
        // its current state.
        if (shortVideoDomain.shortVideoUIModel.isListEmpty()) {
            shortVideoDomain.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        // Actions other than refresh and load more are ignored.
        switch (event.getAction()) {
            case REFRESH:
                refresh(false);
                break;
            case LOAD_MORE:
                loadMoreData();
                break;
        }
    }

    /***
     * 加载更多
     */
    private void loadMoreData() {
        if (shortVideoDomain != null) {
            int currentPage = shortVideoDomain.shortVideoUIModel.currentPage;
            int totalPage = shortVideoDomain.shortVideoUIModel.totalPage;
            // Zero values mean no page is known yet. With currentPage 2 and totalPage 5, page 3 is
            // requested; at 5 of 5 nothing is sent.
            if (currentPage > 0 && totalPage > 0 && currentPage < totalPage) {
                MtopApi mTopApi = shortVideoDomain.getApi();
                mTopApi.put("currentPage", currentPage + 1);
                loadMore();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    @Override
    public void onEvent(DataErrorEvent event) {
        // An error is re-posted as a NO_DATA action on the domain's bus, the same action the
        // CommonAssembleEvent handler maps to noDataViewInit.
        super.onEvent(event);
        ((IDomainModel) shortVideoDomain).getViewModel().getEventBus().post(new com.taobao.uikit.feature.event.CommonAssembleEvent(com.taobao.uikit.feature.event.CommonAssembleEvent.Action.NO_DATA));
    }

    /***
     * 刷新
     */
    private void refresh(boolean isLoading) {
        if (shortVideoDomain != null) {
            MtopApi mTopApi = shortVideoDomain.getApi();
            // Parameters are restored only for the request name set in getDomainModel;
            // "currentPage" goes back to "1", undoing any load-more increment.
            if (mTopApi.API_NAME.equals("mtop.alibaba.wireless.microsupply.feed.getuservideos")) {
                mTopApi.put("appId", "121");
                mTopApi.put("statuses", "[1,2,3,4,5,6]");
                mTopApi.put("pageSize", "20");
                mTopApi.put("currentPage", "1");
                mTopApi.put("day", "14");
            }
            loadData(isLoading);
        }
    }

    @Override
    protected IDomainModel getDomainModel() {
        // The request is built once with the same parameters refresh restores, and responseClass
        // names the type the response is parsed into.
        if (shortVideoDomain == null) {
            MtopApi mtopApi = new MtopApi();
            mtopApi.API_NAME = "mtop.alibaba.wireless.microsupply.feed.getuservideos";
            mtopApi.put("appId", "121");
            mtopApi.put("statuses", "[1,2,3,4,5,6]");
            mtopApi.put("pageSize", "20");
            mtopApi.put("currentPage", "1");
            mtopApi.put("day", "14");
            mtopApi.responseClass = TaobaoSvideoQueryPagedVideosResponse.class;
            shortVideoDomain = new ShortVideoDomain(mtopApi);
        }
        return shortVideoDomain;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        Log.d("shortvideo", "onEvent click start");
        // Position 0 is the capture entry, so video items start at position 1.
        int position = event.getListAdapter().itemPosition();
        if (position == 0) {
            NavVideo.startTakeVideo(this);
        } else {
            VideoDetailModel videoDetailModel = (VideoDetailModel) event.getListAdapter().getItemData();
            Intent intent = new Intent();
            // With no item data, nothing is launched.
            if (null != videoDetailModel) {
                try {
                    intent.setAction("android.alibaba.action.ShortVideoBindActivity");
                    intent.putExtra("videoId", videoDetailModel.getId());
                    intent.putExtra("coverImageurl", videoDetailModel.getCoverImgUrl());
                    String videoUrl = videoDetailModel.getMp4Urls();
                    // The mp4 URL field is passed through VideoUtils.getPathByJson; when empty, an
                    // empty string is sent instead.
                    if (!TextUtils.isEmpty(videoDetailModel.getMp4Urls())) {
                        intent.putExtra("videoUrl", VideoUtils.getPathByJson(videoUrl));
                    } else {
                        intent.putExtra("videoUrl", "");
                    }
                } catch (Exception e) {
                    // An exception while filling extras is only printed; the intent is still
                    // started with whatever extras were set.
                    e.printStackTrace();
                }
                // Limiting the action to this app's package keeps another app from answering the
                // intent.
                intent.setPackage(AppUtil.getPackageName());
                startActivity(intent);
            }
        }
    }
}
