/*
 * Decides once per process whether the device counts as able to play H.265, from its core count
 * and its fastest core's peak frequency, and caches the answer in two static fields.
 */
package com.alibaba.wireless.live.common;

import com.alibaba.wireless.live.util.CpuUtil;
import com.taobao.taolive.sdk.utils.StringUtil;

public class LiveConfig {

    private static boolean sSupportH265;
    private static boolean sSupportH256Goted = false;

    public static boolean isSupportH265() {
        if (sSupportH256Goted) {
            return sSupportH265;
        }

        sSupportH265 = false;

        int cupCore = CpuUtil.getNumCores();
        // Eight or more cores pass outright. Four to seven cores need a maximum frequency that
        // reaches 1.5 after dividing by one million, so a reading of 1800000 gives 1.8 and passes.
        // Fewer than four cores fail.
        if (cupCore >= 8) {
            sSupportH265 = true;
        } else if (cupCore >= 4) {
            float maxCpuFreq = 0;
            for (int i = 0; i < cupCore; i++) {
                float freq = StringUtil.parseFloat(CpuUtil.getMaxCpuFreq(i)) / 1000000.0f;
                if (freq > maxCpuFreq) {
                    maxCpuFreq = freq;
                }
            }
            if (maxCpuFreq >= 1.5) {
                sSupportH265 = true;
            }
        }
        // The flag is set only after the result is stored, so later calls return the cached value.
        sSupportH256Goted = true;
        return sSupportH265;
    }

}
