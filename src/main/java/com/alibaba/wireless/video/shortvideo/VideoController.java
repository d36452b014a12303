/*
 * Drives a vertically paged short-video list inside a fragment. On create it copies the host
 * activity's parameters and builds a RecyclerView that snaps to one item. It fills the list from
 * the first page the activity already fetched or, while that page is pending, from a placeholder
 * item built from tbVideoId. One shared callback handles both the first page and later pages,
 * which the scroll listener requests near the list's end using currentOffset, requestedOffsets and
 * loading. It also reports first-data and first-frame timings once per activity, shows a one-time
 * swipe guide, and refreshes the visible item on EventBus events.
 */
package com.alibaba.wireless.video.shortvideo;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.video.performance.PerformanceTrack;
import com.alibaba.wireless.video.shortvideo.adapter.ShortVideoViewHolder;
import com.alibaba.wireless.video.shortvideo.adapter.VideoListAdapter;
import com.alibaba.wireless.video.shortvideo.event.RefreshEvent;
import com.alibaba.wireless.video.shortvideo.model.VideoDetailInfo;
import com.alibaba.wireless.video.shortvideo.model.VideoRecommendResponseData;
import com.alibaba.wireless.video.shortvideo.repository.ShortVideoRepository;
import com.alibaba.wireless.video.shortvideo.utils.TrackUtils;
import com.alibaba.wireless.video.shortvideo.utils.ViewUtils;
import com.ta.utdid2.device.UTDevice;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VideoController implements ILifecycle, IVideoController {
    private static final String SP_KEY_SHOW_GUIDE = "sp_key_show_guide";

    private Activity mContext;
    private Fragment fragment;
    private ViewGroup mRoot;
    private VideoListAdapter mVideoListAdapter;

    private VideoBackController mVideoBackController;
    private RecyclerView mRecyclerView;
    private View mGuideView;
    private ImageView mGuideHand;

    private LinearLayoutManager mLayoutManager;

    private boolean preloadVideo;
    private boolean mIsResume;

    private ShortVideoRepository repository;
    private Map<String, String> params = new HashMap<>();
    private long currentOffset = 0;
    /**
     * Offsets already requested, so repeated scroll events near the end do not send the same page
     * request twice.
     */
    private Set<Long> requestedOffsets = new HashSet<>();
    /**
     * Starts true so the scroll listener sends no request until the first data has grown the item
     * count.
     */
    private boolean loading = true;//是否正在加载

    private String mSessionId;

    /**
     * Reads the activity at construction, so the fragment must already be attached. The session id
     * joins the device utdid and the current time in milliseconds.
     */
    public VideoController(Fragment fragment) {
        mContext = fragment.getActivity();
        this.fragment = fragment;
        String utdid = UTDevice.getUtdid(AppUtil.getApplication());
        mSessionId = utdid + "_" + System.currentTimeMillis();
    }

    @Override
    public void onCreate() {
        //spi实现只要实现好IVideoDataProvider就行
        if (mContext instanceof IVideoDataProvider) {
            //Fragment有的属性直接从Activity拿就行
            params.putAll(((IVideoDataProvider) mContext).getParams_2());
            // Views and the repository are created only when the host provides data; otherwise
            // mRoot stays null and getView returns null.
            mVideoBackController = new VideoBackController(mContext);
            repository = new ShortVideoRepository();
            initView();
        }
        // Guarded because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        mIsResume = true;
        TrackUtils.pageAppear(mContext);
    }

    @Override
    public void onPause() {
        mIsResume = false;
        TrackUtils.pageDisAppear(mContext);
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        if (mVideoBackController != null) {
            mVideoBackController.destroy();
            mVideoBackController = null;
        }
        VideoListInfoManager.getInstance().destroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public String getSessionId() {
        return mSessionId;
    }

    public View getView() {
        return mRoot;
    }

    public Fragment getFragment() {
        return fragment;
    }

    /**
     * 初始化View
     */
    private void initView() {
        mRoot = (ViewGroup) LayoutInflater.from(mContext).inflate(com.alibaba.wireless.video.player.R.layout.video_list_layout, null);
        mGuideView = mRoot.findViewById(com.alibaba.wireless.video.player.R.id.guide_view);
        mGuideHand = (ImageView) mRoot.findViewById(com.alibaba.wireless.video.player.R.id.guide_hand);
        mRecyclerView = (RecyclerView) mRoot.findViewById(com.alibaba.wireless.video.player.R.id.recycleview);
        mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Only one off-screen holder is kept in the view cache, and the snap helper below makes
        // each fling settle on a single item.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemViewCacheSize(1);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);

        mVideoListAdapter = new VideoListAdapter(this);
        mRecyclerView.setAdapter(mVideoListAdapter);

        // A screen width of 0 means ViewUtils has no size yet. The post defers measuring the
        // visible frame to a later main-thread pass, so initData can run after onCreate has
        // returned.
        if (ViewUtils.getScreenWidth() == 0) {
            mRoot.post(new Runnable() {
                @Override
                public void run() {
                    Rect rect = new Rect();
                    mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    ViewUtils.setScreenWidth(rect.width());
                    ViewUtils.setScreenHeight(rect.height());
                    initData();
                }
            });
        } else {
            initData();
        }
    }

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        // Set by any non-zero scroll and cleared only when a settled item is handled while
        // resumed. A scroll that ends while paused is therefore handled at the next idle state
        // after resuming.
        boolean mScrolled = false;
        int previousTotal = 0;//记录总数,更新数据成功后用来判断是否加载过了
        int visibleThreshold = 5;//adapter前面还有5条数据就这只加载

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (recyclerView == null) {
                return;
            }
            // When scrolling settles, the fully visible item is told it is shown and the scroll is
            // tracked. NO_POSITION means no item is fully visible, so nothing is done.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && mScrolled) {
                if (mIsResume) {
                    mScrolled = false;
                    int firstVisibleItemPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                    if (firstVisibleItemPosition != RecyclerView.NO_POSITION) {
                        RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(firstVisibleItemPosition);
                        if (vh instanceof ShortVideoViewHolder) {
                            ((ShortVideoViewHolder) vh).onShow();
                            ((ShortVideoViewHolder) vh).trackScroll();
                        }
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dx != 0 || dy != 0) {
                mScrolled = true;
                // Any real movement hides the swipe guide.
                mGuideView.setVisibility(View.GONE);
            }
            int visibleItemCount = recyclerView.getChildCount();
            int totalItemCount = mLayoutManager.getItemCount();
            int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
            // loading is cleared only once the item count grows past the last recorded total,
            // meaning a page has been added.
            if (loading && (totalItemCount > previousTotal)) {
                loading = false;
                previousTotal = totalItemCount;
            }
            // Example: with 20 items, 1 child on screen and the first visible item at position 14,
            // 20 - 1 = 19 <= 14 + 5, so the next page is requested.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                // Offset 0 is never requested from here. Later pages use the offset returned by
                // the previous response, so a failed first page is not retried by scrolling.
                if (!requestedOffsets.contains(currentOffset) && currentOffset != 0) {
                    loadMore();
                    loading = true;
                }
            }
        }
    };

    /**
     * 初始化数据，使用前一个页面传入的参数，判断是否有videoId字段
     */
    private void initData() {
        // The unchecked cast holds because initData is reached only through initView, which runs
        // only when the activity implements IVideoDataProvider.
        if (((IVideoDataProvider) mContext).getFirstVideoList() != null) {
            //这种情况下是拿到缓存的数据了，直接走预加载就行
            callback.onSuccess(((IVideoDataProvider) mContext).getFirstVideoList());
        } else {
            //缓存没拿到，先显示假数据
            //利用tbVideoId显示首个视频封面图、视频ID
            preloadVideo();

            // 将真实的callback传递出去，预加载数据返回后直接回调
            ((IVideoDataProvider) mContext).setRealCallback(callback);
        }
    }

    private void preloadVideo() {
        try {
            //1.有feedid显示首帧显示feed，tbVideoId
            //2.无feedid，直接展示tbVideoId的视频
            if (!TextUtils.isEmpty(params.get("tbVideoId"))) {
                VideoDetailInfo videoDetailInfo = new VideoDetailInfo();
                videoDetailInfo.feedId = !TextUtils.isEmpty(params.get("feedId")) ? params.get("feedId") : "";
                videoDetailInfo.videoId = params.get("tbVideoId");
                // A missing feedId becomes an empty string, and a missing width or height becomes
                // 0. A non-numeric size throws NumberFormatException; the catch below then leaves
                // the list without a placeholder.
                videoDetailInfo.width = !TextUtils.isEmpty(params.get("width")) ? Integer.parseInt(params.get("width")) : 0;
                videoDetailInfo.height = !TextUtils.isEmpty(params.get("height")) ? Integer.parseInt(params.get("height")) : 0;
                videoDetailInfo.ctFrameUrl = "";
                List<VideoDetailInfo> infoList = new ArrayList<>();
                infoList.add(videoDetailInfo);

                //在没有数据的情况下才显示预加载数据
                if (mVideoListAdapter.getAllData() == null) {
                    // preloadVideo records that item 0 is a placeholder, so the first real page
                    // updates that item in place instead of appending after it.
                    mVideoListAdapter.addData(infoList);
                    preloadVideo = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void onHideCoverView() {
        // The flag lives on the activity, so the first-frame time is reported only on the first
        // call for that activity.
        if (mContext instanceof ShortVideoActivity && !((ShortVideoActivity) mContext).firstFramePlayTimeReported) {
            long elapsedTime = System.currentTimeMillis() - ((ShortVideoActivity) mContext).getCreateTime();
            Log.d(ShortVideoActivity.TAG, "firstFrame cost time " + elapsedTime);
            PerformanceTrack.trackFirstFramePlayTime(elapsedTime);
            ((ShortVideoActivity) mContext).firstFramePlayTimeReported = true;
        }
    }

    @Override
    public void registerKeyBackEventListener(IBackKeyEvent listener) {
        if (mVideoBackController != null) {
            mVideoBackController.registerKeyBackEventListener(listener);
        }
    }

    @Override
    public void unregisterKeyBackEventListener(IBackKeyEvent listener) {
        if (mVideoBackController != null) {
            mVideoBackController.unregisterKeyBackEventListener(listener);
        }
    }

    private void loadMore() {
        // Marked before the request and cleared on failure, so a failed offset can be requested
        // again on a later scroll.
        requestedOffsets.add(currentOffset);
        // Uses the same callback as the first page, so currentOffset advances from each response.
        repository.getVideoList(currentOffset, params, callback);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    private ShortVideoRepository.Callback<VideoRecommendResponseData> callback = new ShortVideoRepository.Callback<VideoRecommendResponseData>() {
        @Override
        public void onSuccess(VideoRecommendResponseData data) {
            // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices
            // check isFinishing alone. A response arriving after the page is closing is dropped
            // without touching any views.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (mContext.isFinishing() || mContext.isDestroyed()) {
                    return;
                }
            } else {
                if (mContext.isFinishing()) {
                    return;
                }
            }

            // Measured from the activity's creation time, so it includes the early request started
            // before the base onCreate.
            if (mContext instanceof ShortVideoActivity && !((ShortVideoActivity) mContext).firstDataLoadTimeReported) {
                long costTime = System.currentTimeMillis() - ((ShortVideoActivity) mContext).getCreateTime();
                Log.d(ShortVideoActivity.TAG, "load data cost time " + costTime);
                PerformanceTrack.trackFirstDataLoadTime(costTime, params);
                ((ShortVideoActivity) mContext).firstDataLoadTimeReported = true;
            }

            //首次直接替换缓存对象
            if (currentOffset == 0 && preloadVideo && data.list.size() >= 1) {
                VideoDetailInfo videoDetailInfo = data.list.get(0); //直接取首个，
                mVideoListAdapter.updateFirstVHData(videoDetailInfo);
                //添加后面的数据
                List<VideoDetailInfo> addData = new ArrayList<>();
                // Example: a first page of 10 items replaces the placeholder with item 0 and
                // appends items 1 to 9, leaving 10 rows in total.
                for (int i = 0; i < data.list.size(); i++) {
                    if (i > 0) {
                        addData.add(data.list.get(i));
                    }
                }
                mVideoListAdapter.addData(addData);
            } else {
                // Without a placeholder, or for any later page, the whole page is appended.
                List<VideoDetailInfo> videoDetailInfoList = data.list;
                mVideoListAdapter.addData(videoDetailInfoList);
            }
            // The next loadMore requests the offset returned here. If the server returns 0, the
            // scroll listener stops requesting.
            currentOffset = data.offset;
            // Checked after every successful page, but the stored preference lets the guide appear
            // only once.
            ifShouldShowGuide();
        }

        @Override
        public void onFailed() {
            // currentOffset has not moved on failure, so this removes the offset that failed.
            // Clearing loading lets the next scroll near the end retry it.
            requestedOffsets.remove(currentOffset);
            loading = false;
        }
    };

    /**
     * Runs on the main thread, which touching the view holder needs. mLayoutManager is null when
     * the views were never built.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RefreshEvent refreshEvent) {
        if (mLayoutManager == null) {
            return;
        }
        int firstVisibleItemPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        if (firstVisibleItemPosition != RecyclerView.NO_POSITION) {
            RecyclerView.ViewHolder vh = mRecyclerView.findViewHolderForAdapterPosition(firstVisibleItemPosition);
            if (vh instanceof ShortVideoViewHolder) {
                ((ShortVideoViewHolder) vh).refresh();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onCommentClick(VideoDetailInfo videoDetailInfo) {

    }

    @Override
    public void onGoodsClick(VideoDetailInfo videoDetailInfo) {

    }

    private void ifShouldShowGuide() {
        // The guide shows only while the stored flag is false. The flag is then set to true at
        // once, so the guide appears at most once unless the preference is cleared.
        if (!CommonPreferences.getInstance(mContext).getBoolean(SP_KEY_SHOW_GUIDE)) {
            mGuideView.setVisibility(View.VISIBLE);
            startGuideAnimal(mGuideHand);
            CommonPreferences.getInstance(mContext).setBoolean(SP_KEY_SHOW_GUIDE, true);

            // Hides the guide after 3000 ms, whatever state its animation is in.
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mGuideView.setVisibility(View.GONE);
                }
            }, 3000);
        }
    }

    public void startGuideAnimal(View view) {
        // Passing true makes the child animations share the set's interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setRepeatCount(3);
        alphaAnimation.setRepeatMode(Animation.RESTART);

        // Moves the view up by 10% of its parent's height while fading from opaque to transparent.
        // Each child runs for 1000 ms and is set to repeat 3 more times from the start.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, -0.1f);
        translateAnimation.setDuration(1000);
        translateAnimation.setFillAfter(true);
        translateAnimation.setRepeatCount(3);
        translateAnimation.setRepeatMode(Animation.RESTART);

        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setDuration(1000);
        animationSet.setRepeatCount(3);
        animationSet.setRepeatMode(Animation.RESTART);
        view.startAnimation(animationSet);
    }
}
