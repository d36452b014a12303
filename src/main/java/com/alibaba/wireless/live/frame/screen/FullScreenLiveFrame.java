/*
 * Live-broadcast version of the full-screen frame. Before its child frames are built, it rewrites
 * the shared frame registry: it drops the replay bottom bar and installs the live bottom bar and
 * favor frames. It then tags the top frame with the LIVING scene and sets the pop frame to scene
 * 0. It accepts only message 1004. On that message it hides the keyboard and, once detail data
 * exists, shows an end screen as the pager's back view; the button on that screen finishes the
 * host activity.
 */
package com.alibaba.wireless.live.frame.screen;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import com.alibaba.wireless.live.R;
import com.alibaba.wireless.live.core.LiveFrameProvider;
import com.alibaba.wireless.live.frame.BottomFrameV2;
import com.alibaba.wireless.live.frame.FavorFrameV2;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.frame.TopFrame;
import com.taobao.taolive.sdk.model.message.LiveEndMessage;

public class FullScreenLiveFrame extends FullScreenFrame implements View.OnClickListener{

    private static final String TAG = "FullScreenLiveFrame";

    private LiveEndMessage mLiveEndMessage;
    private View mEndView;
    private View mHomeBtn;

    public FullScreenLiveFrame(Context context, boolean landscape) {
        super(context, landscape);
        // The registry is static and the replay frame rewrites it too, so it must be set up here
        // before getLiveVideoFrames creates this instance's frames.
        initFrame();
        mFrames = LiveFrameProvider.getLiveVideoFrames(context, landscape);
        if (mFrames != null) {
            for (IFrame frame : mFrames) {
                if (frame instanceof TopFrame) {
                    ((TopFrame)frame).setSceneName("LIVING");
                }
            }
        }
        if (popFrame != null) {
            popFrame.setScene(0);
        }
    }

    private static void initFrame() {
        LiveFrameProvider.unregister("bottomReplay");
        LiveFrameProvider.register("bottom", new LiveFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context context, boolean landscape) {
                return new BottomFrameV2(context, landscape, true);
            }
        });
        LiveFrameProvider.unregister("speed_offer");
        LiveFrameProvider.register("favor", new LiveFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context context, boolean landscape) {
                return new FavorFrameV2(context, landscape);
            }
        });
    }

    @Override
    public int getFrontLayoutId() {
        // Live uses the v2 portrait layout, while landscape keeps the base landscape layout.
        return mLandscape ? R.layout.taolive_video_content_land : R.layout.taolive_video_content_v2;
    }

    @Override
    public void handleMessage(int type, Object object) {
        // 1004: live ended
        if (type == 1004) {
            // The end flag and message are stored even when notifyEnd shows nothing because no
            // detail data has arrived yet.
            mIsEnd = true;
            mLiveEndMessage = (LiveEndMessage) object;
            notifyEnd(mLiveEndMessage);
        }
    }

    @Override
    public boolean acceptMessage(int type) {
        return type == 1004;
    }

    public void notifyEnd(LiveEndMessage data) {
        hideKeyboard();
        if (mLiveDetailData != null) {
            showEnd();
        }
    }

    public void showEnd() {
        // The stub is inflated only once and later calls reuse the same view. mContainer must
        // already exist, so this can only work after onCreateView.
        if (mEndView == null) {
            mEndView = ((ViewStub) mContainer.findViewById(R.id.taolive_end_stub)).inflate();
            mHomeBtn = mEndView.findViewById(R.id.taolive_error_subTitle);
            mHomeBtn.setOnClickListener(this);
        }
        mEndView.setVisibility(View.VISIBLE);
        mViewPager.setBackView(mEndView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mEndView = null;
        mHomeBtn = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.taolive_error_subTitle) {
            // The tap finishes the screen only when the context is an Activity; otherwise it does
            // nothing.
            if (mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
        }
    }

}
