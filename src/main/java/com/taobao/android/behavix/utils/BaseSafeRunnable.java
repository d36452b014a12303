/*
 * Runnable base that runs the subclass's safeRun and passes any Exception it throws to
 * onException, which records it through BehaviXMonitor under the tag.
 */
package com.taobao.android.behavix.utils;

import com.taobao.android.behavix.safe.BehaviXMonitor;

public abstract class BaseSafeRunnable implements Runnable {

    private String tagName;

    public BaseSafeRunnable(String tagName) {
        this.tagName = tagName;
    }

    public BaseSafeRunnable() {
    }

    /**
     * run is final, so subclasses put their work in safeRun and cannot bypass the catch; Errors
     * are not caught.
     */
    @Override
    public final void run() {
        try {
            safeRun();
        } catch (Exception e) {
            // 这里一定得try,catch掉，避免出现Runnable执行时的crash
            onException(e);
        }
    }

    protected void onException(Exception e) {
        // The tag falls back to "BaseSafeRunnable" when the no-argument constructor was used.
        BehaviXMonitor.recordThrowable(tagName == null ? "BaseSafeRunnable" : tagName, null, null, e);
    }

    protected abstract void safeRun();
}
