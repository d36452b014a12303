/*
 * Builds a two-page full-screen live view. Page 0 is an inflated front layout that hosts the child
 * frames and a pop canvas, and page 1 is a plain back view. onCreateView inflates the container,
 * builds both pages, wires the pager and creates each child frame's view inside the front layout's
 * frame container. If global video info with a broadcaster is already present, it stores that info
 * and passes the status on through onDataArrive. Resume, pause, reset and destroy are forwarded to
 * each child frame in mFrames, and getControllerHolder exposes the front layout's playback
 * controls.
 */
package com.alibaba.wireless.live.frame.screen;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.wireless.live.R;
import com.alibaba.wireless.live.common.TBLiveGlobals;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.frame.PopFrame;
import com.alibaba.wireless.live.util.KeyboardUtils;
import com.alibaba.wireless.livecore.view.CanvasLayout;
import com.alibaba.wireless.livecore.view.PassEventViewPager;
import com.alibaba.wireless.livecore.view.TaoLiveKeyboardLayout;
import com.taobao.taobaoavsdk.widget.extra.ControllerHolder;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.List;

public abstract class FullScreenFrame extends IFrame {
    protected PassEventViewPager mViewPager;
    protected View mContainer;
    protected ViewGroup mFrontView;
    protected View mBackView;
    protected VideoInfo mLiveDetailData;
    protected boolean mIsEnd;
    /**
     * Child frames that the subclass constructor fills in. onCreateView, onDataArrive and reset
     * loop over it without a null check. onResume, onPause and onDestroy skip a null list.
     */
    protected List<IFrame> mFrames;
    private TaoLiveKeyboardLayout mKeyboardLayout;
    /**
     * Created in the constructor, so a subclass can set its scene before onCreateView attaches it
     * to the pop canvas.
     */
    protected PopFrame popFrame;
    private CanvasLayout mPopCanvas;

    public FullScreenFrame(Context context, boolean landscape) {
        super(context, landscape);
        popFrame = new PopFrame(mContext, false, true);
    }

    /**
     * Picks the front page layout by orientation. Subclasses override this to swap in a different
     * portrait layout.
     */
    public int getFrontLayoutId() {
        return mLandscape ? R.layout.taolive_video_content_land : R.layout.taolive_video_content;
    }

    @Override
    public void onCreateView(ViewGroup viewGroup) {
        super.onCreateView(viewGroup);
        if (viewGroup != null) {
            // The pager with id taolive_viewpager is looked up inside this container later, in
            // initViewPager.
            mContainer = LayoutInflater.from(mContext).inflate(R.layout.live_frame_live, null);
            viewGroup.addView(mContainer);

            int resId = getFrontLayoutId();
            mFrontView = (ViewGroup) LayoutInflater.from(mContext).inflate(resId, null);
            mFrontView.setSoundEffectsEnabled(false);

            // A blank full-size view that the adapter serves as pager page 1.
            mBackView = new View(mContext);
            mBackView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // Must run after both pages exist, because the adapter hands out mFrontView and
            // mBackView directly.
            initViewPager();

            ViewGroup frameContainer = (ViewGroup) mFrontView.findViewById(R.id.live_frame_container);
            for (IFrame frame : mFrames) {
                frame.onCreateView(frameContainer);
            }

            mPopCanvas = (CanvasLayout) mFrontView.findViewById(R.id.pop_canvas);
            popFrame.onCreateView(mPopCanvas);


            // Replays data that arrived before this frame was built. Without a broadcaster,
            // nothing is forwarded here.
            VideoInfo data = TBLiveGlobals.getVideoInfo();
            if (data != null && data.broadCaster != null) {
                mLiveDetailData = data;
                onDataArrive(mLiveDetailData.status);
            }
        }
    }

    @Override
    public void onDataArrive(int type) {
        for (IFrame frame : mFrames) {
            frame.onDataArrive(mLiveDetailData.status);
        }
    }

    @Override
    public void reset() {
        for (IFrame frame : mFrames) {
            frame.reset();
        }
    }

    @Override
    public void onResume() {
        if (mFrames != null) {
            for (IFrame frame : mFrames) {
                frame.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        if (mFrames != null) {
            for (IFrame frame : mFrames) {
                frame.onPause();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mKeyboardLayout != null) {
            mKeyboardLayout = null;
        }
        if (mViewPager != null) {
            mViewPager.removeAllViews();
        }
        if (mFrames != null) {
            for (IFrame frame : mFrames) {
                frame.onDestroy();
            }
        }
        if (popFrame != null) {
            popFrame.onDestroy();
        }
    }

    public void setBackView(View backView) {
        if (mViewPager != null) {
            mViewPager.setBackView(backView);
        }
    }

    protected void initViewPager() {
        mViewPager = (PassEventViewPager) mContainer.findViewById(R.id.taolive_viewpager);
        // A fixed two-page adapter: position 0 is the front view and any other position is the
        // back view. Each page object is the view itself, so isViewFromObject compares by
        // identity.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                if (position == 0) {
                    container.removeView(mFrontView);
                } else if (position == 1) {
                    container.removeView(mBackView);
                }
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                if (position == 0) {
                    container.addView(mFrontView);
                    return mFrontView;
                } else {
                    container.addView(mBackView);
                    return mBackView;
                }
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }
        });

        mViewPager.setCurrentItem(0);
    }


    /**
     * Casts the context to Activity, so this frame must be created with an Activity context.
     */
    protected void hideKeyboard() {
        KeyboardUtils.hideKeyboard((Activity)mContext, null);
    }

    /**
     * Returns null before onCreateView has built the front view. Otherwise it returns a fresh
     * holder bound to the front layout's seek bar, time labels and play button, plus the play and
     * pause icons to swap between.
     */
    public ControllerHolder getControllerHolder() {
        if (mFrontView == null) {
            return null;
        }
        ControllerHolder holder = new ControllerHolder();
        holder.controllerLayout = mFrontView.findViewById(R.id.taolive_video_bar);
        holder.playOrPauseButton = (ImageView) mFrontView.findViewById(R.id.taolive_video_enter_btn);
        holder.totalTimeTv = (TextView) mFrontView.findViewById(R.id.taolive_video_total_view);
        holder.currentTimeTv = (TextView) mFrontView.findViewById(R.id.taolive_video_time_view);
        holder.seekBar = (SeekBar) mFrontView.findViewById(R.id.taolive_video_seekbar);
        holder.startResId = R.drawable.taolive_video_play;
        holder.pauseResId = R.drawable.taolive_video_pause;
        return holder;
    }

}
