/*
 * Eager singleton that keeps the Application and its PowerManager in static fields, filled in by
 * setApplication.
 */
package com.alibaba.tcms.util;

import android.app.Application;
import android.content.Context;
import android.os.PowerManager;

public class PhoneState {
    private static PhoneState sPhoneState = new PhoneState();

    public static PhoneState getInstance() {
        return sPhoneState;
    }

    private static final String TAG = PhoneState.class.getSimpleName();

    private static Application sApp;
    private static PowerManager sPowerMgr;

    /**
     * Only the first call, made while sApp is still null, stores anything; later calls keep the
     * first Application and PowerManager.
     */
    public void setApplication(Application app) {
        if (sApp == null) {
            if (sApp == null) {
                sApp = app;
            }
            if (sPowerMgr == null) {
                sPowerMgr = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
            }
        }
    }

    public int getInactive() {
        int sum = 0;
        return sum;
    }

}
