/*
 * Holds a tab's text, custom view, tag, position and red-dot number. The setters that change what
 * is shown refresh the tab's TabView when one is attached. DPLTabLayout sets mParent, mView and
 * the position when the tab is added.
 */
package com.alibaba.wireless.dpl.component.tab.biz;

import android.view.View;

/**
 * One tab of a DPLTabLayout: its text or custom view, its position and the number on its red dot.
 */
public class Tab {

    public static final int INVALID_POSITION = -1;

    DPLTabLayout mParent;
    TabView mView;
    private CharSequence mText;
    private View mCustomView;
    private Object mTag;
    /**
     * Stays -1 until DPLTabLayout.addTab assigns the tab's index.
     */
    private int mPosition = INVALID_POSITION;
    private int mNum;
    private boolean mShowNum;

    public CharSequence getText() {
        return mText;
    }

    public Tab setText(CharSequence text) {
        mText = text;
        updateView();
        return this;
    }

    public View getCustomView() {
        return mCustomView;
    }

    public Tab setCustomView(View view) {
        mCustomView = view;
        updateView();
        return this;
    }

    public Object getTag() {
        return mTag;
    }

    public Tab setTag(Object tag) {
        mTag = tag;
        return this;
    }

    public int getPosition() {
        return mPosition;
    }

    void setPosition(int position) {
        mPosition = position;
    }

    public int getNum() {
        return mNum;
    }

    public boolean isShowNum() {
        return mShowNum;
    }

    /**
     * Reached through DPLTabLayout.setNum, which decides the value of showNum.
     */
    void setNum(int num, boolean showNum) {
        mNum = num;
        mShowNum = showNum;
        updateView();
    }

    public void select() {
        if (mParent != null) {
            mParent.selectTab(this);
        }
    }

    public boolean isSelected() {
        // Selection is decided by comparing this position with the layout's selected position.
        return mParent != null && mParent.getSelectedTabPosition() == mPosition;
    }

    private void updateView() {
        // Before the tab is added there is no view; the TabView constructor reads the current
        // values at that point.
        if (mView != null) {
            mView.update();
        }
    }
}
