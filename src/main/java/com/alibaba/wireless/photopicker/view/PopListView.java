/*
 * A list that slides up from the bottom of a FrameLayout. Each row is inflated from one layout and
 * filled by the subclass through wrapData. show adds the list to the given parent, sizes it from
 * mShowHeight and animates it in. dismiss takes it out again. mShowing keeps repeat calls to
 * either method from doing anything. The inner adapter reads mData on every call, so setData only
 * has to notify it.
 */
package com.alibaba.wireless.photopicker.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.alibaba.wireless.photopicker.LayoutException;

import java.util.ArrayList;
import java.util.List;

/**
 * 从底部弹出的列表：每行由 setItemView 给出的布局生成，由子类 wrapData 填充。
 */
public abstract class PopListView extends ListView {

    /**
     * 0 until setItemView succeeds. Rows can only be inflated once a real layout id is set.
     */
    private int mItemLayout;
    private int mShowHeight;
    /**
     * Set by show and cleared by dismiss. Each method returns early when the list is already in
     * the state it would set.
     */
    private boolean mShowing;
    /**
     * Never null: setData replaces a null list with an empty one.
     */
    private List mData = new ArrayList();
    private PopAdapter mAdapter;

    public PopListView(Context context) {
        super(context);
        mAdapter = new PopAdapter();
        setAdapter(mAdapter);
    }

    public abstract void wrapData(int position, View view, Object o);

    public void setItemView(int layoutId) throws LayoutException {
        if (layoutId == 0) {
            throw new LayoutException("item layout is 0");
        }
        mItemLayout = layoutId;
    }

    public void setData(List data) {
        // Keeps the caller's list itself rather than a copy, so later changes to it show only
        // after the adapter is notified again.
        mData = data != null ? data : new ArrayList();
        mAdapter.notifyDataSetChanged();
    }

    public BaseAdapter getAdapter_2() {
        return mAdapter;
    }

    /**
     * The list takes at most this height when shown (the height of the area it pops over).
     */
    public void setShowHeight(int height) {
        mShowHeight = height;
    }

    public boolean isPopUpShowFinish() {
        return mShowing;
    }

    public void show(FrameLayout parent) {
        if (mShowing) {
            return;
        }
        // The list takes two thirds of the show height, rounded down by integer division: 900
        // gives 600, and 100 gives 66. With no height set (0), the list wraps its rows.
        int height = mShowHeight > 0 ? mShowHeight * 2 / 3 : ViewGroup.LayoutParams.WRAP_CONTENT;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM);
        // A view that still has a parent can't be added to another, so it is detached first.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        parent.addView(this, params);
        // The list slides from mShowHeight pixels below its place up to it over 300 ms. With a
        // show height of 0 it appears in place.
        TranslateAnimation animation = new TranslateAnimation(0, 0, mShowHeight, 0);
        animation.setDuration(300);
        startAnimation(animation);
        mShowing = true;
    }

    public void dismiss() {
        if (!mShowing) {
            return;
        }
        // Detaches at once, with no closing animation.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        mShowing = false;
    }

    private class PopAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Recycled rows arrive with the content of an earlier item, so wrapData has to set
            // every part of the row.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(mItemLayout, parent, false);
            }
            wrapData(position, view, mData.get(position));
            return view;
        }
    }
}
