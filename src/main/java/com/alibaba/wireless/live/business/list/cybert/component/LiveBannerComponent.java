/*
 * A banner component that plays the video inside each banner page as it becomes selected and turns
 * auto-scrolling on only while its own page is the selected one. createView wires the page-change
 * listener and registers with EventBus. Each PageVisibleEvent re-reads the static
 * PageVisibleEvent.selectedUrl and re-evaluates auto-scroll, and onDestroy unregisters.
 */
package com.alibaba.wireless.live.business.list.cybert.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.cybertron.component.banner.CTBannerComponent;
import com.alibaba.wireless.cybertron.event.PageVisibleEvent;
import com.alibaba.wireless.live.R;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.video.player.video.AliLiveImageView;
import com.alibaba.wireless.video.player.video.IAliLiveVideoCallback;
import com.taobao.uikit.component.Banner;
import com.taobao.uikit.component.LoopViewPager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class LiveBannerComponent extends CTBannerComponent {

    private LoopViewPager.OnPageChangeListener listener = new LoopViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Missing or empty components leave nothing to play; the guard also keeps the modulo
            // below from dividing by zero.
            if (mUIComponents == null || mUIComponents.size() < 1 ) {
                return;
            }

            // Positions from the looping pager can exceed the item count, so they wrap: with 4
            // components, position 9 maps to index 1.
            int index = position % mUIComponents.size();
            View view = mUIComponents.get(index).getView();
            if (view != null) {
                // A page view that has been detached is added back to the pager before its video
                // is played.
                if (view.getParent() == null && loopViewPager != null) {
                    loopViewPager.addView(view);
                }
                AliLiveImageView videoView = (AliLiveImageView)view.findViewById(1001);
                if (videoView != null ) {
                    // Sets a play duration of 5 before requesting playback; the empty callback
                    // means banner plays are neither tracked nor counted.
                    videoView.setPlayDuration(5);
                    videoView.playVideoIfNecessary(new IAliLiveVideoCallback() {
                        @Override
                        public void onVideoRequestAccept() {

                        }

                        @Override
                        public void onVideoStart() {

                        }

                        @Override
                        public void onVideoStop() {

                        }
                    });
                }
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.live_banner_component;
    }

    /**
     * Pager inside the banner layout, found in createView and null until then, which the listener
     * and auto-scroll code check.
     */
    private LoopViewPager loopViewPager;

    public LiveBannerComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        mBanner = (Banner)view.findViewById(R.id.cybertron_banner);
        loopViewPager = (LoopViewPager)view.findViewById(R.id.viewpager);
        mBanner.setOnPageChangeListener(listener);

        // Guarded so that createView running more than once does not register twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Applies the current selection right away rather than waiting for the next
        // PageVisibleEvent.
        setBannerAutoScroll(PageVisibleEvent.selectedUrl);
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PageVisibleEvent event) {
        // The event object is unused; the selection is read from the static field.
        setBannerAutoScroll(PageVisibleEvent.selectedUrl);
    }

    private void setBannerAutoScroll(String selectUrl) {
        // Auto-scroll is enabled only when the selected URL is non-empty and equals the URL option
        // of this component's page context; in every other case an existing banner has it turned
        // off.
        if (!TextUtils.isEmpty(selectUrl) && mComponentContext != null && mComponentContext.getPageContext() != null
                && selectUrl.equals(mComponentContext.getPageContext().getOption().get("URL")) && mBanner != null) {
            mBanner.setAutoScroll(true);
            if (listener != null && loopViewPager != null) {
                //延迟1s后播放当前页的视频
                Handler_.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPageSelected(loopViewPager.getCurrentItem());
                    }
                }, 1000);

            }
        } else if (mBanner != null){
            mBanner.setAutoScroll(false);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops further events from reaching a destroyed component.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
