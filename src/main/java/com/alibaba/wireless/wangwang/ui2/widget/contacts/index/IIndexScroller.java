package com.alibaba.wireless.wangwang.ui2.widget.contacts.index;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * The letter bar drawn over a contact list: touching a letter scrolls to its section.
 */
public interface IIndexScroller {

    void onHiddenChanged(boolean hidden);

    void addTopIcon(Bitmap icon, String word);

    void dispatchDraw(Canvas canvas);

    boolean onTouchEvent(MotionEvent event);

    boolean onInterceptTouchEvent(MotionEvent event);

    void onSizeChanged(int w, int h, int oldw, int oldh);

    ISectionIndexer getSectionIndexer();

    void setSectionIndexer(ISectionIndexer indexer);
}
