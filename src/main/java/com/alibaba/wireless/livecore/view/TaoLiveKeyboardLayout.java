/*
 * Watches each layout pass of the window while attached and tells every registered listener, once
 * per change, whether the keyboard is now up. Attaching registers the global-layout callback and
 * detaching removes it. Each pass compares the visible frame's bottom with the root view's height.
 * The result is kept in mKeyboardShown, so only a change notifies, and hasKeyBord reads that same
 * flag.
 */
package com.alibaba.wireless.livecore.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The live room's root layout; tells its listeners when the soft keyboard shows or hides (the
 * visible part of the window shrinks by more than a quarter of the screen).
 */
public class TaoLiveKeyboardLayout extends FrameLayout {

    public interface OnKeyboardChangedListener {
        void onKeyboadChanged(boolean show);
    }

    /**
     * A copy-on-write list lets the layout callback iterate a snapshot, so a listener added or
     * cleared while callbacks run does not disturb the loop.
     */
    private final CopyOnWriteArrayList<OnKeyboardChangedListener> mListeners = new CopyOnWriteArrayList<>();
    private boolean mKeyboardShown;

    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            getWindowVisibleDisplayFrame(r);
            int screenHeight = getRootView().getHeight();
            // For example, with a root height of 1920 the limit is 1920 / 4 = 480. A visible
            // bottom of 1200 leaves 720, which counts as shown. A bottom of 1800 leaves 120, which
            // does not.
            boolean shown = screenHeight - r.bottom > screenHeight / 4;
            // Repeated layout passes with the keyboard still up fire nothing, because only a flip
            // of the stored state notifies.
            if (shown != mKeyboardShown) {
                mKeyboardShown = shown;
                for (OnKeyboardChangedListener l : mListeners) {
                    l.onKeyboadChanged(shown);
                }
            }
        }
    };

    public TaoLiveKeyboardLayout(Context context) {
        super(context);
    }

    public TaoLiveKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the callback before super detaches keeps it from outliving this attachment; a
        // later attach registers it again.
        getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        super.onDetachedFromWindow();
    }

    public void addOnKeyboardShowListener(OnKeyboardChangedListener listener) {
        // Null and already-registered listeners are ignored, so each listener is called at most
        // once per change.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void clearOnKeyboardShowListener() {
        mListeners.clear();
    }

    /**
     * Returns the last computed state, which stays false until the first layout pass after
     * attaching.
     */
    public boolean hasKeyBord() {
        return mKeyboardShown;
    }
}
