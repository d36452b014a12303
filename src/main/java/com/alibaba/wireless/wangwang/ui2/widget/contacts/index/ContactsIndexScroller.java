/*
 * Acts as the letter bar for a contact list view, which forwards its draw, size and touch calls
 * here. The sections come from the list's section indexer and are spread evenly over the height
 * last given to onSizeChanged, in a strip 20dp wide at the right edge. A touch that starts in that
 * strip is intercepted. Each down or move then maps the finger's y to a section and scrolls the
 * list's RecyclerView to that section's first position. Until onSizeChanged has given a non-zero
 * height, nothing is drawn and no scroll happens.
 */
package com.alibaba.wireless.wangwang.ui2.widget.contacts.index;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.alibaba.wireless.wangwang.ui2.widget.contacts.BaseContactsRecycleView;

/**
 * The letter bar at the right edge of a contact list: it draws the sections of the list's indexer (and top icons)
 * and, while touched, scrolls the list to the section under the finger.
 */
public class ContactsIndexScroller implements IIndexScroller {

    private final BaseContactsRecycleView mListView;
    private final float mDensity;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ISectionIndexer mIndexer;
    private boolean mHidden;
    /**
     * Set by a down inside the bar; later moves and the closing up or cancel are consumed only
     * while it is set.
     */
    private boolean mTouching;
    private int mWidth;
    private int mHeight;

    public ContactsIndexScroller(Context context, BaseContactsRecycleView listView) {
        mListView = listView;
        mDensity = listView.getResources().getDisplayMetrics().density;
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(11 * listView.getResources().getDisplayMetrics().scaledDensity);
        mIndexer = listView.getSectionIndexer();
    }

    private float barWidth() {
        return 20 * mDensity;
    }

    private Object[] sections() {
        // With no indexer the bar has no sections, and that also keeps scrollTo from calling into
        // a null indexer.
        return mIndexer == null ? new Object[0] : mIndexer.getSections();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        mHidden = hidden;
        mListView.invalidate();
    }

    @Override
    public void addTopIcon(Bitmap icon, String word) {
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        Object[] sections = sections();
        if (mHidden || sections.length == 0 || mHeight == 0) {
            return;
        }
        // Each section gets an equal slice of the height: 26 letters over 520px gives 20px slices,
        // centered at 10, 30, 50 and so on.
        float step = (float) mHeight / sections.length;
        float x = mWidth - barWidth() / 2;
        for (int i = 0; i < sections.length; i++) {
            // Adding half the text size lowers the baseline so the glyph sits roughly centered in
            // its slice, and Align.CENTER centers it on the middle of the bar.
            canvas.drawText(String.valueOf(sections[i]), x, step * i + step / 2 + mPaint.getTextSize() / 2, mPaint);
        }
    }

    private boolean inBar(MotionEvent event) {
        return event.getX() >= mWidth - barWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mHidden) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!inBar(event)) {
                    return false;
                }
                mTouching = true;
                scrollTo(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mTouching) {
                    scrollTo(event.getY());
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouching) {
                    mTouching = false;
                    return true;
                }
                return false;
        }
        return false;
    }

    private void scrollTo(float y) {
        Object[] sections = sections();
        if (sections.length == 0 || mHeight == 0) {
            return;
        }
        // With 26 sections over 520px, y = 250 gives 250 * 26 / 520 = 12.5, which truncates to
        // section 12. The clamp below keeps touches above the top or below the bottom within
        // range.
        int section = (int) (y * sections.length / mHeight);
        int position = mIndexer.getPositionForSection(Math.max(0, Math.min(section, sections.length - 1)));
        RecyclerView.LayoutManager manager = mListView.mRecyclerView.getLayoutManager();
        // A LinearLayoutManager places the section's first row flush at the top; any other manager
        // only scrolls it into view.
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
        } else {
            mListView.mRecyclerView.scrollToPosition(position);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only a down inside the bar, with the bar shown and sections present, is taken from the
        // children. The rest of that gesture then arrives in onTouchEvent.
        return !mHidden && event.getActionMasked() == MotionEvent.ACTION_DOWN && inBar(event) && sections().length > 0;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = w;
        mHeight = h;
    }

    @Override
    public ISectionIndexer getSectionIndexer() {
        return mIndexer;
    }

    @Override
    public void setSectionIndexer(ISectionIndexer indexer) {
        mIndexer = indexer;
        mListView.invalidate();
    }
}
