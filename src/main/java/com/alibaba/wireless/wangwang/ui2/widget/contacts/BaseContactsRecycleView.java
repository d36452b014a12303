package com.alibaba.wireless.wangwang.ui2.widget.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alibaba.wireless.wangwang.ui2.widget.contacts.index.ContactsIndexScroller;
import com.alibaba.wireless.wangwang.ui2.widget.contacts.index.ContactsSectionIndexer;
import com.alibaba.wireless.wangwang.ui2.widget.contacts.index.IIndexScroller;
import com.alibaba.wireless.wangwang.ui2.widget.contacts.index.ISectionIndexer;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerView;

/**
 * RecyclerView with an optional index scroller that is drawn on top of the list and gets the first
 * chance at touches. The adapter must be a BaseContactsAdapter, because updateHelperDisplays casts
 * it.
 */
public class BaseContactsRecycleView extends AliRecyclerView {
    protected boolean mIsFastScrollEnabled = false;
    protected Context mContext;
    protected ISectionIndexer mIndexer;
    protected IIndexScroller mScroller;

    public BaseContactsRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseContactsRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isFastScrollEnabled() {
        return mIsFastScrollEnabled;
    }

    /**
     * 设置是否开启IIndexScroller快速滚动，传递参数是true时，若还没有IIndexScroller则新建一个，否则重新显示；
     * 传递参数是false时，会隐藏并移除已有的IIndexScroller。
     *
     * @param enabled
     *            是否开启快速滚动
     */
    public void setFastScrollEnabled(boolean enabled) {
        // Disabling drops the scroller reference, so a later enable builds a new
        // ContactsIndexScroller instead of reusing the old one.
        mIsFastScrollEnabled = enabled;
        if (mIsFastScrollEnabled) {
            if (null == mScroller) {
                mScroller = new ContactsIndexScroller(getContext(), this);
            } else {
                mScroller.onHiddenChanged(false);
            }
        } else {
            if (null != mScroller) {
                mScroller.onHiddenChanged(true);
                mScroller = null;
            }
        }
    }

    /**
     * 在IIndexScroller首部增加图标
     *
     * @param icon
     *            Bitmap
     * @param word
     *            String
     */
    public void addScrollerTopIcon(Bitmap icon, String word) {
        // Ignored while fast scrolling is off or no scroller exists.
        if (mIsFastScrollEnabled) {
            if (null != mScroller) {
                mScroller.addTopIcon(icon, word);
            }
        }
    }

    /**
     * 设置是否开启IIndexScroller快速滚动，传递参数是true时，若还没有IIndexScroller则使用传入的indexScroller，
     * 否则重新显示已有的；传递参数是false时，会隐藏并移除已有的IIndexScroller。
     *
     * @param enabled
     *            是否开启快速滚动
     */
    public void setFastScrollEnabled(boolean enabled, IIndexScroller indexScroller) {
        mIsFastScrollEnabled = enabled;
        if (mIsFastScrollEnabled) {
            // The passed scroller is used only when none exists yet. Otherwise it is ignored and
            // the existing scroller is shown again.
            if (null == mScroller) {
                mScroller = indexScroller;
            } else {
                mScroller.onHiddenChanged(false);
            }
        } else {
            if (null != mScroller) {
                mScroller.onHiddenChanged(true);
                mScroller = null;
            }
        }
    }

    @Override
    public void dispatchDraw(@NonNull Canvas canvas) {
        super.dispatchDraw(canvas);
        // The index panel is drawn after the children, so it stays above the list items.
        if (mScroller != null) {
            mScroller.dispatchDraw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Let the index scroller handle the touch event first

        // Check if we've touched inside the alphabet indexer panel area
        if (mScroller != null && mScroller.onTouchEvent(event)) {

            // The scroller handled it, so we don't pass it on.
            // Therefore, we say that "we've handled this already"
            invalidate(); // Redraw
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without a scroller, nothing is intercepted here and child views get every touch. With a
        // scroller, the scroller alone decides.
        return mScroller != null ? mScroller.onInterceptTouchEvent(ev) : false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mScroller != null) {
            // Forwarded after super, so the scroller sees the new size.
            mScroller.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    protected void updateHelperDisplays() {
        // After the base update, this pushes the current list to the scroller's indexer. When
        // there is no scroller it passes null, and the adapter then skips the update.
        super.updateHelperDisplays();
        ((BaseContactsAdapter) getAdapter()).notifyIndexerDataChanged(mScroller == null ? null : mScroller.getSectionIndexer());
    }

    /**
     * 设置IIndexer，提供BaseContactsRecycleView展现IIndexScroller所需要的数据之一
     *
     * @param indexer
     *            ISectionIndexer
     */
    public void setSectionIndexer(ContactsSectionIndexer indexer) {
        // Only the first indexer is kept here, while the scroller receives every one passed in.
        // After a second call, getSectionIndexer can therefore differ from the scroller's indexer.
        if (null == mIndexer) {
            mIndexer = indexer;
        }
        if (null != mScroller) {
            mScroller.setSectionIndexer(indexer);
        }
    }

    /**
     * 获取IIndexer
     *
     * @return mIndexer
     */
    public ISectionIndexer getSectionIndexer() {
        return mIndexer;
    }
}
