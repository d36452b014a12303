/*
 * Configures an inherited video recording fragment for feed posts. It narrows the allowed clip
 * length before the parent builds its view, and turns the recorder guide off before the parent's
 * activity setup. Once the parent has created the recorder, it raises the encoder bit rate.
 */
package com.alibaba.wireless.microsupply.business.feed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pnf.dex2jar2;
import com.taobao.fragment.VideoRecordFragment;

public class FeedVideoRecordFragment extends VideoRecordFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Limits are in milliseconds: clips run at least 3000 ms and at most 10000 ms, and they
        // are set before the parent creates the view.
        _maxDuration = 10 * 1000;
        _minDuration = 3 * 1000;

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        // The guide flag is cleared before the parent's onActivityCreated runs.
        mTaoRecorderGuideController.setShowGuide(false);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initMediaRecorder() {
        super.initMediaRecorder();

        // The parent may leave the recorder unset, so the bit rate is applied only when it exists.
        if (mTaoMediaRecorder != null) {
            // 5000000 bits per second, that is 5 Mbps.
            mTaoMediaRecorder.setVideoEncodingBitRate(5000000);
        }
    }
}
