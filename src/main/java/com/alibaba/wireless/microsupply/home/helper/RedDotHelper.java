/*
 * Collects red dots from RedDotUpdateEvent and sets each one's number at once and again on every
 * time looper run. The looper task only posts updateAll through Handler_, so updates happen where
 * that handler runs them rather than on the looper's thread. Dots are held weakly, so a dot that
 * has been discarded is pruned instead of kept alive. The constructor registers on EventBus and
 * with the looper; onDestory undoes both and forgets every dot.
 */
package com.alibaba.wireless.microsupply.home.helper;

import com.alibaba.wireless.core.util.TimeLooper;
import com.alibaba.wireless.microsupply.view.widget.reddot.RedDotUpdateEvent;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.ui2.widget.RedDot;
import com.alibaba.wireless.widget.layout.WWDataChangeController;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the message red dots of the home screens (announced by RedDotUpdateEvent) showing the unread Wangwang
 * messages: the count of those with a red point, else a plain dot for those without. Refreshed with the time looper.
 */
public class RedDotHelper {

    private static final String LOOP_ACTION = "home_red_dot_refresh";

    /**
     * Every read and write locks this list, because the event path and the looper path both use
     * it.
     */
    private final List<WeakReference<RedDot>> redDots = new ArrayList<>();

    public RedDotHelper() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        TimeLooper.instance().registerTask(LOOP_ACTION, new Runnable() {
            @Override
            public void run() {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        updateAll();
                    }
                });
            }
        }, 5000, false);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RedDotUpdateEvent event) {
        if (event == null || event.redDot == null) {
            return;
        }
        synchronized (redDots) {
            // A dot posted twice is held twice and updated twice per run; nothing removes
            // duplicates.
            redDots.add(new WeakReference<>(event.redDot));
        }
        // Updated straight away so a new dot does not wait for the next looper run.
        update(event.redDot);
    }

    private void updateAll() {
        synchronized (redDots) {
            Iterator<WeakReference<RedDot>> it = redDots.iterator();
            while (it.hasNext()) {
                RedDot redDot = it.next().get();
                if (redDot == null) {
                    // Cleared references are removed through the iterator, which avoids a
                    // ConcurrentModificationException during the loop.
                    it.remove();
                } else {
                    update(redDot);
                }
            }
        }
    }

    private void update(RedDot redDot) {
        int num = WWDataChangeController.getRedPointNum();
        // Red-point messages take precedence: with 3 of them the dot shows 3 with the flag true;
        // with none it shows the no-red-point count, such as 0 or 2, with the flag false.
        if (num > 0) {
            redDot.setNum(num, true);
        } else {
            redDot.setNum(WWDataChangeController.getNoRedPointNum(), false);
        }
    }

    public void onDestory() {
        TimeLooper.instance().removeTask(LOOP_ACTION);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        synchronized (redDots) {
            redDots.clear();
        }
    }
}
