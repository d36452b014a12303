/*
 * Keeps a static reference to the container passed to start.
 */
package com.alibaba.wireless.microsupply.home.component.barrage;

import android.view.ViewGroup;

public class BarrageHelper {

    private static ViewGroup sContainer;

    public static void start(ViewGroup container) {
        sContainer = container;
    }
}
