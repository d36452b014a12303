package com.alibaba.wireless.microsupply.view.widget.reddot;

import com.alibaba.wireless.wangwang.ui2.widget.RedDot;

/**
 * Posted by a view that holds a message red dot, so that the red dot keeper (the home page's RedDotHelper) shows the
 * unread count on it.
 */
public class RedDotUpdateEvent {

    public RedDot redDot;

    public RedDotUpdateEvent(RedDot redDot) {
        this.redDot = redDot;
    }
}
