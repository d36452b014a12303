/*
 * Auto-plays the video in the first completely visible list item whenever a RecyclerView stops
 * scrolling on Wi-Fi, and reports play metrics through AppMonitor. The listener returned by
 * getScrollChangeListener feeds changeViewWhileScorll, whose video callbacks update the shared
 * currentPlayingPosition, playCount and playTime, and each start also commits a start-delay
 * record. destroy must be called once the list is gone, so the accumulated count and total time
 * are committed.
 */
package com.alibaba.wireless.live.business.list.cybert;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.video.player.video.AliLiveImageView;
import com.alibaba.wireless.video.player.video.IAliLiveVideoCallback;
import com.alibaba.wireless.video.util.NetWorkUtil;

public class LiveRecyclerViewHelper {

    private RecyclerView.OnScrollListener scrollChangeListener = new RecyclerView.OnScrollListener() {
        /**
         * 当滑动停止时，自动播放合适的视频
         */
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Only the idle state triggers a play check, so dragging and settling start nothing.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                changeViewWhileScorll(recyclerView.getLayoutManager());
            }
        }
    };


    public RecyclerView.OnScrollListener getScrollChangeListener() {
        return scrollChangeListener;
    }

    /**
     * Adapter position of the item whose video is playing, or -1 when none; set on start and reset
     * on stop by the video callbacks.
     */
    private int currentPlayingPosition = -1;
    /**
     * Totals since this helper was created: the number of video starts and the summed milliseconds
     * between each start and its stop, both committed by destroy.
     */
    private int playCount = 0;
    private long playTime = 0;

    /**
     * 上报总次数
     * 上报总时长
     */
    public void destroy() {
        uploadTotalTime(playCount, playTime);
    }

    private void changeViewWhileScorll(RecyclerView.LayoutManager layoutManager) {
        // Without an active Wi-Fi connection no video is started.
        if (!NetWorkUtil.isWiFiActive(AppUtil.getApplication())) {
            return;
        }

        // The layout manager must be a LinearLayoutManager or this cast throws. When no item is
        // completely visible the result is -1, and with nothing playing that matches
        // currentPlayingPosition, so the method returns without playing.
        final int firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        if (firstVisiblePosition == currentPlayingPosition) {
            return;
        }
        final long startTime = System.currentTimeMillis();
        // One-element arrays let the anonymous callback write the start and stop times while the
        // captured variables stay final.
        final long[] startPlayTime = {0};
        final long[] finishPlayTime = {0};
        final View view = layoutManager.findViewByPosition(firstVisiblePosition);
        if (view == null) {
            return ;
        }

        // The player is looked up by view id 1001 inside the item; items without one are skipped.
        final AliLiveImageView videoView = (AliLiveImageView)view.findViewById(1001);
        if (videoView != null) {
            videoView.setPriority(1);
            videoView.playVideoIfNecessary(new IAliLiveVideoCallback() {
                @Override
                public void onVideoRequestAccept() {

                }

                @Override
                public void onVideoStart() {
                    currentPlayingPosition = firstVisiblePosition;
                    //upload start play time
                    startPlayTime[0] = System.currentTimeMillis();
                    // Commits both timestamps; a check at 10000 ms and a start at 10350 ms records
                    // a 350 ms start delay.
                    uploadPlayTimeDiff(startTime, startPlayTime[0]);
                    playCount ++;
                }

                @Override
                public void onVideoStop() {
                    currentPlayingPosition = -1;
                    //accumulate play time
                    finishPlayTime[0] = System.currentTimeMillis();
                    // Each start-to-stop span adds to playTime, e.g. a start at 20000 and a stop
                    // at 27000 adds 7000 ms.
                    long playTimeDiff = finishPlayTime[0] - startPlayTime[0];
                    playTime +=  playTimeDiff;
                }
            });
        }
    }

    /**
     * Registers the Live/videoPlayTimeDiff metric with a modelType dimension and two range-bounded
     * measures, then commits one record tagged with the device model.
     */
    private void uploadPlayTimeDiff(long startTime, long finishTime) {
        String modelType = Build.MODEL;
        String dimension = "videoPlayTimeDiff";
        String module = "Live";
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("modelType");
        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure(createMeasureWithRange("startTime"));
        measureSet.addMeasure(createMeasureWithRange("finishTime"));
        AppMonitor.register(module, dimension, measureSet, dimensionSet);

        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("modelType", modelType);

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue("startTime", startTime);
        measureValueSet.setValue("finishTime", finishTime);

        AppMonitor.Stat.commit(module, dimension, dimensionValueSet, measureValueSet);
    }

    /**
     * Same register-then-commit pattern as uploadPlayTimeDiff, but with no dimensions and the
     * count and total milliseconds as measures.
     */
    private void uploadTotalTime(int count, long time) {
        String dimension = "listVideoPlayCount";
        String module = "Live";
        DimensionSet dimensionSet = DimensionSet.create();

        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure(createMeasureWithRange("playCount"));
        measureSet.addMeasure(createMeasureWithRange("time"));
        AppMonitor.register(module, dimension, measureSet, dimensionSet);

        DimensionValueSet dimensionValueSet = DimensionValueSet.create();

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue("playCount", count);
        measureValueSet.setValue("time", time);

        AppMonitor.Stat.commit(module, dimension, dimensionValueSet, measureValueSet);
    }

    /**
     * Bounds each measure from 0 to Long.MAX_VALUE as a double, so any non-negative timestamp,
     * count or duration falls in range.
     */
    private Measure createMeasureWithRange(String measureName) {
        Measure measure = new Measure(measureName);
        measure.setRange(0.0, (double) Long.MAX_VALUE);
        return measure;
    }
}
