/*
 * Configures the inherited video recorder by narrowing its duration limits and turning off the
 * recorder guide, then leaves the rest to the parent.
 */
package com.alibaba.wireless.microsupply.feed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.fragment.VideoRecordFragment;

/**
 * 录制视频页
 */

public class FeedVideoRecordFragment extends VideoRecordFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both limits are set before delegating, so they are in place when the parent builds its
        // view.
        _maxDuration=10000;
        _minDuration=3000;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        mTaoRecorderGuideController.setShowGuide(false);
        super.onActivityCreated(savedInstanceState);
    }
}
