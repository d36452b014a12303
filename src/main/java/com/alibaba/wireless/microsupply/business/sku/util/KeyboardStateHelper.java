/*
 * Detects the soft keyboard opening and closing by watching layout passes of a root view, and
 * tells registered listeners. The constructor registers the instance as a global layout listener.
 * On each layout it compares the root view height with the visible window frame. Crossing a 100dp
 * threshold flips the stored state and posts a notification through Handler_. release unregisters
 * the listener, clears the listeners and drops the view.
 */
package com.alibaba.wireless.microsupply.business.sku.util;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;
import java.util.List;

public class KeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    public interface SoftKeyboardStateListener {
        void onSoftKeyboardChange(boolean isOpened, int keyboardHeightInPx);
    }

    private View mActivityRootView;
    private int mLastSoftKeyboardHeightInPx;
    private boolean isSoftKeyboardOpened;
    /**
     * Threshold in pixels, converted once from 100dp at construction. The hidden height must
     * exceed it to count as open and fall below it to count as closed.
     */
    private int mKeyboardHeight;

    public KeyboardStateHelper(View mActivityRootView) {
        this(mActivityRootView, false);
    }

    public KeyboardStateHelper(View mActivityRootView, boolean isSoftKeyboardOpened) {
        this.mActivityRootView = mActivityRootView;
        // The starting state lets a caller begin as open, so that the first layout with a small
        // difference reports a close.
        this.isSoftKeyboardOpened = isSoftKeyboardOpened;

        this.mActivityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        mKeyboardHeight = DisplayUtil.dipToPixel(100.0F);
    }

    private List<SoftKeyboardStateListener> mListeners = new ArrayList<>();

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        //r will be populated with the coordinates of your view that area still visible.
        mActivityRootView.getWindowVisibleDisplayFrame(r);

        // Height hidden from the visible frame. For example, a 1920px root whose visible frame
        // runs from 0 to 1100 gives 820, which is above a 300px threshold at 3x density, so it
        // counts as open.
        int heightDiff = mActivityRootView.getRootView().getHeight() - (r.bottom - r.top);
        // The stored state guards both branches, so repeated layouts with the keyboard up notify
        // only once. A difference exactly equal to the threshold changes nothing.
        if (!isSoftKeyboardOpened && heightDiff > mKeyboardHeight) { // if more than 100dp, its probably a keyboard...
            isSoftKeyboardOpened = true;
            notifyOnSoftKeyboardOpened(heightDiff);
        } else if (isSoftKeyboardOpened && heightDiff < mKeyboardHeight) {
            isSoftKeyboardOpened = false;
            notifyOnSoftKeyboardClosed();
        }
    }

    /**
     * Overrides the tracked state without notifying anyone; the next layout compares against this
     * value.
     */
    public void setIsSoftKeyboardOpened(boolean isSoftKeyboardOpened) {
        this.isSoftKeyboardOpened = isSoftKeyboardOpened;
    }

    public boolean isSoftKeyboardOpened() {
        return isSoftKeyboardOpened;
    }

    /**
     * Get the last soft keyboard's height
     *
     * @return the height in pixels of the keyboard when it was last opened
     */
    public int getLastSoftKeyboardHeightInPx() {
        return mLastSoftKeyboardHeightInPx;
    }

    /**
     * Duplicates are ignored, so a listener is called at most once per state change.
     */
    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        mListeners.remove(listener);
    }

    private void notifyOnSoftKeyboardOpened(final int keyboardHeightInPx) {
        // Recorded before posting, so getLastSoftKeyboardHeightInPx shows the new height even
        // before listeners run. A close leaves it unchanged.
        mLastSoftKeyboardHeightInPx = keyboardHeightInPx;
        // Listeners run later in a posted Runnable rather than inside the layout callback. They
        // read mListeners when the Runnable runs, so a listener removed in between is skipped.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (SoftKeyboardStateListener listener : mListeners) {
                    if (listener != null) {
                        listener.onSoftKeyboardChange(true, keyboardHeightInPx);
                    }
                }
            }
        });
    }

    private void notifyOnSoftKeyboardClosed() {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (SoftKeyboardStateListener listener : mListeners) {
                    if (listener != null) {
                        // A close always reports a height of 0, whatever the previous open height
                        // was.
                        listener.onSoftKeyboardChange(false, 0);
                    }
                }
            }
        });
    }

    public void release() {
        // On API 16 and later removeOnGlobalLayoutListener is used; older versions only offer
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= 16) {
            mActivityRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            mActivityRootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        mListeners.clear();
        mActivityRootView = null;
    }
}
