/*
 * Shows product images, with an optional video as the first page, in a square pager whose height
 * equals the screen width. setData stores a MainImagerVM, and refreshUI builds or refreshes a
 * BannerPageAdapter. The adapter reuses at most three inflated item views, choosing one by pager
 * position modulo their count, and binds each to an image, the video or a preview click according
 * to its data position. The page listener and the video/image tabs keep the counter text and
 * playback in step with the current page. Attach, detach and drawing-cache calls play, pause or
 * destroy the single shared video view. setData must be called with a model before any page is
 * shown, because most methods read mData directly.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.dxui.imagebanner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.microsupply.detail.R;
import com.alibaba.wireless.microsupply.detail.activity.ODVideoActivity;
import com.alibaba.wireless.microsupply.detail.dxdetail.view.SmoothViewPager;
import com.alibaba.wireless.microsupply.util.PhotoNavFixSchema;
import com.alibaba.wireless.photopicker.view.ODVideoView;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.player.AbsVideoView;
import com.alibaba.wireless.video.player.AliVideoView;
import com.alibaba.wireless.video.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页的imageBanner
 */
public class ImageBannerView extends FrameLayout implements View.OnClickListener {

    /**
     * Resource id and value used to tag the inflated header view in initView.
     */
    public static int TAG = R.id.detail_imagebanner_tag;
    public static String KEY = "ImageBanner";

    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 头部轮播的Viewpager
     */
    private SmoothViewPager mViewPagerBanner;
    /**
     * 数据源
     */
    private MainImagerVM mData;
    /**
     * 头部轮播图View
     */
    private ArrayList<View> mHeaderImage;
    /**
     * 最多创建的轮播View数量
     */
    private static int MAX_INIT_VIEW = 3;
    /**
     * SliderTabViewpage的ViewAdapter
     */
    private BannerPageAdapter mSliderTabViewPageAdapter;
    /**
     * 当前banner的总页数以及当前是位置文本框
     */
    private TextView mTvIndex;

    /**
     * ViewPager的HeaderView
     */
    private View mHeaderView;

    /**
     * Created once by genAliVideoView and shared by whichever item view currently holds data
     * position 0; playVideo, pauseVideo and destroyVideo all act on this one instance.
     */
    private AliVideoView mAliVideoView;
    private boolean isVideoAutoPlay;
    /**
     * Holds the video and image tabs and is visible only while the data has a video.
     */
    private LinearLayout indexTagConatiner;
    private TextView tvIndexVideo;
    private TextView tvIndexImage;
    private ImageService imageService;

    /**
     * 与ViewPager对应的PageChangeListener
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // The pager position is folded onto the image list, so every branch below works with
            // an index into the offer images.
            int dataPosition = getDataPosition(position);
            if (mData.hasVideo()) {
                if (dataPosition == 0) {
                    indexTagConatiner.setVisibility(View.VISIBLE);
                    mTvIndex.setVisibility(View.GONE);
                    tvIndexVideo.setBackgroundResource(R.drawable.video_index_selected);
                    tvIndexImage.setBackgroundResource(R.drawable.image_index_unselected);
                    // Resumes only if the video view is already visible, which means it autoplayed
                    // or its play icon was tapped; an unstarted video stays hidden behind the
                    // icon.
                    if (isVideoShown()) {
                        playVideo();
                    }
                } else {
                    //显示图片
                    indexTagConatiner.setVisibility(View.VISIBLE);
                    mTvIndex.setVisibility(View.VISIBLE);
                    // With a video, entry 0 is the video cover, so images are counted from 1 out
                    // of size minus 1; with 4 entries, data position 2 reads "2/3".
                    mTvIndex.setText(dataPosition + "/" + (mData.getOfferImg().size() - 1));
                    tvIndexVideo.setBackgroundResource(R.drawable.video_index_unselected);
                    tvIndexImage.setBackgroundResource(R.drawable.image_index_selected);
                    // Leaving the video page pauses it so it does not keep playing off screen.
                    pauseVideo();
                }
            } else {
                indexTagConatiner.setVisibility(GONE);
                mTvIndex.setVisibility(View.VISIBLE);
                // Without a video every entry is an image, so with 4 entries data position 2 reads
                // "3/4".
                mTvIndex.setText((dataPosition + 1) + "/" + mData.getOfferImg().size());
            }

        }


        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
    }

    public ImageBannerView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ImageBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ImageBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Replaces the model and immediately rebuilds or refreshes the pages from it.
     */
    public void setData(MainImagerVM mainImagerVM) {
        mData = mainImagerVM;
        refreshUI();
    }

    private void initView(Context context) {
        mContext = context;
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_main_image, null);
        mViewPagerBanner = (SmoothViewPager) mHeaderView.findViewById(R.id.banner_viewpager);
        // Setting the height to the screen width makes each page square in a full-width layout.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenWidth());
        mViewPagerBanner.setLayoutParams(layoutParams);
        mTvIndex = (TextView) mHeaderView.findViewById(R.id.index);
        indexTagConatiner = (LinearLayout) mHeaderView.findViewById(R.id.index_tag_container);
        tvIndexVideo = (TextView) mHeaderView.findViewById(R.id.index_video);
        tvIndexImage = (TextView) mHeaderView.findViewById(R.id.index_image);
        tvIndexVideo.setOnClickListener(this);
        tvIndexImage.setOnClickListener(this);
        // Marks the header view with KEY under the TAG id.
        mHeaderView.setTag(TAG, KEY);
        addView(mHeaderView);
    }

    @Override
    public void onClick(View view) {
        // The video tab returns to page 0. The image tab moves to page 1 only from page 0 and only
        // when a second entry exists, so from page 3 nothing happens.
        if (view.getId() == R.id.index_video) {
            if (mViewPagerBanner.getCurrentItem() != 0) {
                mViewPagerBanner.setCurrentItem(0);
            }
        } else if (view.getId() == R.id.index_image) {
            if (mViewPagerBanner.getCurrentItem() == 0 && mData.getOfferImg().size() > 1) {
                mViewPagerBanner.setCurrentItem(1);
            }
        }
    }

    /**
     * The adapter, the first counter text and the page listener are set up only on the first call.
     * Later calls refresh the adapter, or replace it when the number of item views changes, and
     * switch between the video/image tabs and the plain counter, because the adapter and the
     * listener read mData live.
     */
    public void refreshUI() {
        if (mSliderTabViewPageAdapter == null) {
            mSliderTabViewPageAdapter = new BannerPageAdapter(createHeaderImageView());
            mViewPagerBanner.setAdapter(mSliderTabViewPageAdapter);
            mTvIndex.setText("1/" + mData.getOfferImg().size());
            mViewPagerBanner.addOnPageChangeListener(new MyOnPageChangeListener());
        } else if (mHeaderImage.size() != Math.min(mData.getOfferImg().size(), MAX_INIT_VIEW)) {
            mSliderTabViewPageAdapter = new BannerPageAdapter(createHeaderImageView());
            mViewPagerBanner.setAdapter(mSliderTabViewPageAdapter);
            mTvIndex.setText("1/" + mData.getOfferImg().size());
        } else {
            // The view count is unchanged, so the existing adapter is kept and the pager is told
            // the data changed.
            mSliderTabViewPageAdapter.notifyDataSetChanged();
        }
        //如果存在Video就显示他的tab
        indexTagConatiner.setVisibility(mData.hasVideo() ? View.VISIBLE : View.GONE);
        mTvIndex.setVisibility(mData.hasVideo() ? View.GONE : View.VISIBLE);
    }

    private ArrayList<View> createHeaderImageView() {
        int size = mData.getOfferImg().size();
        mHeaderImage = new ArrayList<View>();
        // At most three views are inflated regardless of image count; pages share them by position
        // modulo the view count.
        if (size > MAX_INIT_VIEW) {
            size = MAX_INIT_VIEW;
        }
        for (int i = 0; i < size; i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.qx_detail_image_banner_item, null);
            mHeaderImage.add(view);
        }

        return mHeaderImage;
    }

    public class BannerPageAdapter extends PagerAdapter {

        private List<? extends View> mViews;

        public BannerPageAdapter(List<? extends View> views) {
            mViews = views;
        }

        @Override
        public int getCount() {
            // With no views, no model or no images, the pager gets no pages.
            if (mViews == null || mViews.size() == 0 || mData == null
                    || mData.getOfferImg() == null || mData.getSafeOfferImgSize() == 0) {
                return 0;
            }
            // One view only comes from a single image, so there is one page. Otherwise every image
            // gets its own page; for example, 7 images over 3 views give 7 pages.
            if (mViews.size() == 1) {
                return 1;
            }
            return mData.getSafeOfferImgSize();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // With 3 views and 5 images, position 4 uses view 1 and image 4.
            int viewPosition = getViewPosition(position);
            View view = mViews.get(viewPosition);
            ViewParent vp = view.getParent();
            // Views are shared between pages, so the chosen view may still be attached elsewhere,
            // and a view cannot be added to a second parent.
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(view);
            }
            container.addView(view);
            int dataPositon = getDataPosition(position);
            bindUIandEvent(dataPositon, view);
            return view;
        }

        private int getViewPosition(int position) {
            return getRealPosition(position, mViews.size());
        }

        private void bindUIandEvent(final int realposition, final View view) {
            if (mData == null) {
                return;
            }
            FrameLayout container = (FrameLayout) view.findViewById(R.id.container);
            AlibabaImageView ivMetailHeader = (AlibabaImageView) view.findViewById(R.id.image);
            final ImageView playicon = (ImageView) view.findViewById(R.id.play_icon);
            final TextView videoTimeView = (TextView) view.findViewById(R.id.video_time);
            final ImageView muteIcon = (ImageView) view.findViewById(R.id.iv_mute);
            // Loads the image for this data position at half the screen width in each dimension.
            ServiceManager.get(ImageService.class).bindImage(ivMetailHeader, mData.getOfferImg().get(realposition), DisplayUtil.getScreenWidth() / 2, DisplayUtil.getScreenWidth() / 2);
            //处理视频的View
            if (mData.hasVideo()) {
                // Data position 0 of a model with a video carries the video over its cover image.
                if (realposition == 0) {
                    //播放视频
                    final AliVideoView videoView = genAliVideoView(videoTimeView);
                    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    View videoRootView = videoView.getView();
                    videoRootView.setId(R.id.image_banner_video_view);
                    // The shared video view may still sit inside another item view from an earlier
                    // binding, so it is detached first.
                    if (videoRootView.getParent() != null) {
                        ViewGroup parent = (ViewGroup) videoRootView.getParent();
                        parent.removeView(videoRootView);
                    }
                    // Index 1 places the video above the container's first child.
                    container.addView(videoView.getView(), 1, lp);
                    playicon.setVisibility(VISIBLE);
                    playicon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            videoView.getView().setVisibility(VISIBLE);
                            playicon.setVisibility(GONE);
                            videoView.play();
                        }
                    });
                    //是否自动播放
                    if (NetWorkUtil.isWiFiActive(view.getContext())) {
                        videoView.setAutoPlay(true);
                        isVideoAutoPlay = true;
                        videoView.getView().setVisibility(VISIBLE);
                        playicon.setVisibility(INVISIBLE);
                    } else {
                        videoView.setAutoPlay(false);
                        isVideoAutoPlay = false;
                        videoView.getView().setVisibility(INVISIBLE);
                        playicon.setVisibility(VISIBLE);
                    }
                    videoTimeView.setVisibility(View.VISIBLE);
                    muteIcon.setVisibility(View.VISIBLE);

                    muteIcon.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Toggles the sound and swaps the icon; the player starts muted in
                            // genAliVideoView.
                            if (videoView.getMuted()) {
                                videoView.setMuted(false);
                                muteIcon.setBackgroundResource(R.drawable.video_icon_not_muted);
                            } else {
                                videoView.setMuted(true);
                                muteIcon.setBackgroundResource(R.drawable.video_icon_muted);
                            }
                        }
                    });
                    // Tapping the cover opens the full-screen video page only when the model has a
                    // video URL.
                    ivMetailHeader.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String strVideoId = mData.getVideoId();
                            long videoId = -1;
                            if (!TextUtils.isEmpty(strVideoId)) {
                                videoId = Long.valueOf(strVideoId);
                            }
                            //视频存在
                            if (!TextUtils.isEmpty(mData.getVideoUrl())) {
                                startVideoActivity();
                            }
                        }
                    });
                } else {
                    // A recycled item view may still hold the video from when it showed position
                    // 0, so the video is removed here. For example, with 3 views and 5 images,
                    // view 0 shows both positions 0 and 3.
                    View videoView = container.findViewById(R.id.image_banner_video_view);
                    if (videoView != null) {
                        container.removeView(videoView);
                    }
                    videoTimeView.setVisibility(View.GONE);
                    muteIcon.setVisibility(View.GONE);
                    playicon.setVisibility(GONE);
                    ivMetailHeader.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the preview at this item's data position.
                            gotoPreViewImage(realposition);
                        }
                    });
                }
            } else {
                // Without any video, a recycled view may still carry the player from an earlier
                // model, so it is removed the same way.
                View videoView = container.findViewById(R.id.image_banner_video_view);
                if (videoView != null) {
                    container.removeView(videoView);
                }
                playicon.setVisibility(GONE);
                videoTimeView.setVisibility(View.GONE);
                muteIcon.setVisibility(View.GONE);
                ivMetailHeader.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gotoPreViewImage(realposition);
                    }
                });
            }

        }

        private void gotoPreViewImage(int position) {
            // The preview receives its own copy rather than the model's list.
            ArrayList<String> imagUrlList = new ArrayList<String>();
            //复制一份图片列表交给预览页
            imagUrlList.addAll(mData.getOfferImgList());
            PhotoNavFixSchema.goPhotoPreViewActivity(mContext, imagUrlList, null, position, 2);
        }

        private AliVideoView genAliVideoView(final TextView videoTime) {
            // Built once with the video URL and id current at that moment; later models reuse the
            // same player.
            if (mAliVideoView == null) {
                mAliVideoView = new ODVideoView(getContext(), mData.getVideoUrl(), false, false, mData.getVideoId());
                mAliVideoView.setControls(false);
                mAliVideoView.setOnVideoStatusListener(new AbsVideoView.IOnVideoStatusListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onStalled() {

                    }

                    @Override
                    public void onPrepared() {

                    }

                    @Override
                    public void onTimeUpdate(long time) {
                        // The time is treated as seconds: 75 gives minute 1 and sec 15, shown as
                        // "01:15". Each part is zero-padded to two digits, and minutes above 99
                        // print in full.
                        long sec = time % 60;
                        long minute = time / 60;
                        StringBuilder stringBuilder = new StringBuilder();
                        if(minute >9){
                            stringBuilder.append(minute);
                        }else{
                            stringBuilder.append("0").append(minute);
                        }
                        stringBuilder.append(":");
                        if(sec >9){
                            stringBuilder.append(sec);
                        }else{
                            stringBuilder.append("0").append(sec);
                        }
                        videoTime.setText(stringBuilder);
                    }

                    @Override
                    public void onBufferEnd() {

                    }

                    @Override
                    public void onError(long what) {
                        // Any playback error only shows a toast saying the video cannot play.
                        ToastUtil.showToast("该视频不能播放");
                    }

                    @Override
                    public void onFirstFrameRendered() {

                    }
                });
                mAliVideoView.setMuted(true);
            }
            return mAliVideoView;
        }

        private void startVideoActivity() {
            String url = mData.getVideoUrl();
            String videoId = mData.getVideoId();
            Intent intent = new Intent(mContext, ODVideoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putCharSequence("videoUrl", url);
            intent.putExtras(bundle);
            intent.putExtra("videoId", videoId);
            intent.putExtra("forwardText", mData.getForwardText());
            intent.putExtra("hideDistribute", mData.isHideDistribute());
            intent.putExtra("feedId", mData.getFeedId());
            intent.putExtra("offerId", mData.getOfferId());
            // setPackage limits the intent to this app, and FLAG_ACTIVITY_NEW_TASK allows starting
            // it from a context that is not an Activity.
            intent.setPackage(mContext.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**
     * Resumes the shared video on attach when the video page is current and the video is shown,
     * and pauses it on detach. Both calls do nothing before any video view exists.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mData != null && mData.hasVideo()
                && getDataPosition(mViewPagerBanner.getCurrentItem()) == 0 && isVideoShown()) {
            playVideo();
        }
    }

    /**
     * True only after the player exists and has been made visible, through autoplay or the play
     * icon.
     */
    private boolean isVideoShown() {
        return mAliVideoView != null && mAliVideoView.getView().getVisibility() == VISIBLE;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pauseVideo();
    }

    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
        // Tears down the shared video together with the drawing cache.
        destroyVideo();
    }

    /**
     * 将ViewPager的position换算为图片数据中的位置
     */
    private int getDataPosition(int position) {
        // Maps a pager position to an image index modulo the image count.
        return getRealPosition(position, mData.getOfferImg().size());
    }

    private int getRealPosition(int position, int length) {

        // Avoids a modulo by zero; with no entries, every position maps to 0.
        if (length == 0) {
            return 0;
        }

        // For example, position 7 with length 3 gives 1.
        int nowPosition = position % length;
        return nowPosition < 0 ? length + position : nowPosition;
    }

    /**
     * 页面不可见时将视频暂停
     */
    private void pauseVideo() {
        // Pauses only while playing, so repeated calls from page changes and detach do nothing
        // extra.
        if (mAliVideoView != null && mAliVideoView.isPlaying()) {
            mAliVideoView.pause();
        }
    }

    /**
     * 页面可见时播放视频
     */
    private void playVideo() {
        // Starts only when not already playing, so selecting the video page again does not restart
        // it.
        if (mAliVideoView != null && !mAliVideoView.isPlaying()) {
            mAliVideoView.play();
        }
    }

    /**
     * 当页面被销毁的时候将视频也销毁
     */
    private void destroyVideo() {
        if (mAliVideoView != null) {
            mAliVideoView.destroy();
        }
    }

}
