/*
 * Registers a single IdleFrameCallback, created with the current System.nanoTime() and given
 * idleRunnable, on the Choreographer.
 */
package com.alibaba.wireless.init.idle;

import android.os.Build;
import android.support.annotation.NonNull;
import android.view.Choreographer;

import java.util.concurrent.atomic.AtomicBoolean;

public class IdleChecker {

    private static final AtomicBoolean sSetup = new AtomicBoolean(false);

    public static void setup(@NonNull Runnable idleRunnable) {
        // The flag is set even below JELLY_BEAN, so later calls never register a callback on any
        // device.
        if (sSetup.compareAndSet(false, true)) {
            IdleFrameCallback call = new IdleFrameCallback(System.nanoTime(), idleRunnable);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Choreographer.getInstance().postFrameCallback(call);
            }
        }
    }
}
