/*
 * Base for one page that holds its context, data, title and animator, and tracks created and
 * started flags that are only ever set. Data delivery depends on call order: whichever of setData
 * and onStart comes second calls onDataArrive, and setData after start delivers each new value at
 * once. The other lifecycle methods only log in debug builds and are meant to be extended.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.pager;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.microsupply.business_v2.detail.widget.ViewPagerAnimator;

public abstract class Pager<T> implements DiagnoseKey {

    protected String mTitle;
    protected T mData;
    /**
     * Set by onCreate and never cleared here, so isCreate stays true after onDestroy.
     */
    private boolean mIsCreate;
    /**
     * onStop does not clear this, so setData after a stop still reaches onDataArrive.
     */
    private boolean mIsStart;
    private ViewPagerAnimator mAnimator;
    protected Context mContext;
    protected View mMainView;


    public Pager(Context context) {
        mContext = context;
    }

    public ViewPagerAnimator getAnimator() {
        return mAnimator;
    }

    public void setAnimator(ViewPagerAnimator animator) {
        mAnimator = animator;
    }


    public void onCreate() {
        mIsCreate = true;
        if (Global.isDebug()) {
            Log.i("Pager", this.getClass() + "onCreate");
        }
    }

    public void setData(T data) {
        if (Global.isDebug()) {
            Log.i("Pager", this.getClass() + "setData");
        }
        mData = data;
        if (mIsStart) {
            //如果返回时已经onstart。直接返回数据
            onDataArrive(data);
        }
    }

    protected void onDataArrive(T data) {
        if (Global.isDebug()) {
            Log.i("Pager", this.getClass() + "onDataArrive");
        }
    }

    public boolean isCreate() {
        return mIsCreate;
    }

    public boolean isStart() {
        return mIsStart;
    }

    public void onStart() {
        mIsStart = true;
        if (Global.isDebug()) {
            Log.i("Pager", this.getClass() + "onStart");
        }
        // With no data yet, nothing is delivered until setData is called.
        if (mData != null) {
            //如果start时已经有数据 直接返回
            onDataArrive(mData);
        }
    }

    public void onResume() {
        if (Global.isDebug()) {
            Log.i("Pager", this.getClass() + "onResume");
        }
    }

    public void onPause() {
        if (Global.isDebug()) {
            Log.i("Pager", this.getClass() + "onPause");
        }
    }

    public void onStop() {
        if (Global.isDebug()) {
            Log.i("Pager", this.getClass() + "onStop");
        }
    }

    public void onDestroy() {
        if (Global.isDebug()) {
            Log.i("Pager", this.getClass() + "onDestroy");
        }
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public abstract String getKey();

    /**
     * Always returns an empty string, whatever setTitle stored; mTitle is only readable by
     * subclasses.
     */
    public String getTitle() {
        return "";
    }

    public abstract View getMainView();

    public void scrollToTop() {
    }

    public void scrollToBottom() {
    }

    public void onBackPressed(){}
}
