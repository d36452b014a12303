/*
 * Abstract base for one page of the detail screen, with typed data and one-way created and started
 * flags. Data given to setData goes to onDataArrive at once if the page has started; otherwise it
 * is held until onStart delivers it, so subclasses get it whichever call comes first. In debug
 * builds each lifecycle callback logs its class name. Subclasses supply the main view and the key
 * that tab keys are matched against.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.page;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.microsupply.business_v2.detail.widget.ViewPagerAnimator;

public abstract class Pager<T> implements DiagnoseKey {
    protected String mTitle;
    protected Context mContext;
    protected View mMainView;
    protected T mData;
    /**
     * Assigned by PagerManager when the page is shown; one animator is shared per list position.
     */
    private ViewPagerAnimator mAnimator;

    /**
     * Both flags only ever become true, so PagerManager.showPage runs onCreate and onStart just
     * once per pager, even after onStop or onDestroy.
     */
    private boolean mIsStart;
    private boolean mIsCreate;

    public ViewPagerAnimator getAnimator() {
        return mAnimator;
    }

    public void setAnimator(ViewPagerAnimator mAnimator) {
        this.mAnimator = mAnimator;
    }


    // 明确pager拥有生命周期
    public Pager(Context context) {
        this.mContext = context;
    }

    public void onCreate() {
        mIsCreate = true;
        if (Global.isDebug()) {
            Log.i("Pager", this.getClass() + ("onCreate"));
        }
    }

    public void setData(T data) {
        if (Global.isDebug()) {
            Log.i("Pager", this.getClass() + ("setData"));
        }
        mData = data;
        // When not started, the data is only stored; onStart delivers the latest value.
        if (mIsStart) {
            onDataArrive(data);
        }
    }

    protected void onDataArrive(T data) {
        if (Global.isDebug()) {
            Log.i("Pager", this.getClass() + ("onDataArrive"));
        }
    }

    public boolean isCreate() {
        return mIsCreate;
    }

    public void scrollToTop() {
    }

    public void scrollToBottom() {
    }

    public boolean isStart() {
        return mIsStart;
    }

    public void onStart() {
        mIsStart = true;
        if (Global.isDebug()) {
            Log.i("Pager", this.getClass() + ("onStart"));
        }
        // Covers data that arrived before the page started.
        if (mData != null) {
            onDataArrive(mData);
        }
    }

    public void onResume() {
        if (Global.isDebug()) {
            Log.i("Pager", this.getClass() + ("onResume"));
        }
    }

    /**
     * PagerManager casts this view to PullToRefreshBase when it builds the page's animator.
     */
    public abstract View getMainView();

    public void onPause() {
        if (Global.isDebug()) {
            Log.i("Pager", this.getClass() + ("onPause"));
        }
    }

    public void onStop() {
        if (Global.isDebug()) {
            Log.i("Pager", this.getClass() + ("onStop"));
        }
    }

    public void onDestroy() {
        if (Global.isDebug()) {
            Log.i("Pager", this.getClass() + ("onDestroy"));
        }
    }

    public void onBackPressed() {
    }

    public String getTitle() {
        return "";
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Compared with tab keys by PagerManager.hasPager and getPager(String), and with the tab hint
     * in PageContainer.handleTab.
     */
    public abstract String getKey();
}
