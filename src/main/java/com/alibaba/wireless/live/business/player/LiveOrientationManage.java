package com.alibaba.wireless.live.business.player;

import android.app.Activity;
import android.view.ViewGroup;

import com.alibaba.wireless.live.R;
import com.alibaba.wireless.live.core.LiveFrameProvider;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts the live room's frames (the ones registered with LiveFrameProvider) over the video for a
 * live or a replay, and passes the screen's life cycle on to them.
 */
public class LiveOrientationManage {

    private final Activity mActivity;
    private final List<IFrame> mFrames = new ArrayList<>();
    private String mOfferId;
    private boolean mResumed;

    public LiveOrientationManage(Activity activity) {
        mActivity = activity;
    }

    public void setOfferId(String offerId) {
        mOfferId = offerId;
    }

    public String getOfferId() {
        return mOfferId;
    }

    public void showLive(VideoInfo info) {
        show(com.alibaba.wireless.live.frame.IFrame.LIVE_STATUS_LIVE);
    }

    public void showReplay(VideoInfo info) {
        show(com.alibaba.wireless.live.frame.IFrame.LIVE_STATUS_REPLAY);
    }

    /** Builds the registered frames over the video and gives them the room's state (live or replay). */
    private void show(int status) {
        destroy();
        ViewGroup container = (ViewGroup) mActivity.findViewById(R.id.taolive_frame_container);
        if (container == null) {
            return;
        }
        List<IFrame> frames = LiveFrameProvider.getLiveVideoFrames(mActivity, false);
        if (frames != null) {
            for (IFrame frame : frames) {
                frame.onCreateView(container);
                mFrames.add(frame);
            }
            for (IFrame frame : mFrames) {
                frame.onDataArrive(status);
                if (mResumed) {
                    frame.onResume();
                }
            }
        }
    }

    public void resume() {
        mResumed = true;
        for (IFrame frame : mFrames) {
            frame.onResume();
        }
    }

    public void pause() {
        mResumed = false;
        for (IFrame frame : mFrames) {
            frame.onPause();
        }
    }

    public void destroy() {
        for (IFrame frame : mFrames) {
            frame.onDestroy();
        }
        mFrames.clear();
    }
}
