/*
 * Counts down in one-second ticks and passes subclasses, through onTickImpl, the remaining time
 * split into days, hours, minutes and seconds, with hours, minutes and seconds zero-padded to two
 * digits.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.widget;

import android.os.CountDownTimer;

public class CybCountDownTimer extends CountDownTimer {

    private int sec = 1 * 1000;
    private int min = 60 * sec;
    private int hr = 60 * min;
    private int d = 24 * hr;

    public CybCountDownTimer(long millisInFuture) {
        super(millisInFuture, 1000);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (0 == millisUntilFinished) {
            return;
        }
        // Example: 90,061,000 ms remaining gives "1", "01", "01", "01".
        long day = millisUntilFinished / d;
        long hour = (millisUntilFinished - day * d) / hr;
        long min1 = (millisUntilFinished - day * d - hour * hr) / min;
        long sec1 = (millisUntilFinished - day * d - hour * hr - min1 * min) / sec;
        onTickImpl(String.valueOf(day), format(hour), format(min1), format(sec1));
    }

    private String format(long l) {
        return l >= 10 ? String.valueOf(l) : "0" + l;
    }

    @Override
    public void onFinish() {
    }

    protected void onTickImpl(String day, String hour, String min, String sec) {
    }
}
