/*
 * Supplies network speed and a performance flag for video measurement, reading the speed from the
 * network library's bandwidth sampler.
 */
package com.taobao.avplayer;

import android.util.Log;

import anet.channel.monitor.BandWidthSampler;

import com.taobao.avplayer.common.IDWVideoMeasureAdapter;

public class DWVideoMeasureAdapter implements IDWVideoMeasureAdapter {
    private int mLastMeausreResult = -1;

    @Override
    public int getNetSpeedValue() {
        try {
            // The cast applies before the multiplication, so the sampled value is truncated to int
            // and then multiplied by 8.
            return (int) BandWidthSampler.getInstance().getNetSpeedValue()*8;
        } catch (Exception e) {
            Log.d("DWVideoMeasureAdapter", " DWVideoMeasureAdapter getNetSpeedValue error:"+e.getMessage());
            // On failure, the largest int is reported instead of a measured value.
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Every context is treated as not low-performance.
     */
    @Override
    public boolean isLowPerformance(DWContext context) {
        return false;
    }

}
