/*
 * Holds the ordered pagers behind the view pager, tracks the current one and drives their
 * lifecycle. showPage creates and starts a pager on its first showing and resumes it on every
 * showing. It also builds or reuses an animator for that list position, linked to the neighbouring
 * pages' views. goLastPagerByAnimator chains those animators backward one page at a time.
 * destroyPager pauses the current pager, then stops and destroys every pager.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.page;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.microsupply.business_v2.detail.widget.ViewPagerAnimator;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PagerManager {

    /**
     * The constructor assigns the caller's list itself, so appendPager and clear also change that
     * list.
     */
    private List<Pager> mPagerList = new ArrayList<Pager>();
    private Pager mCurrentPager;
    private OnPagerShowListener mOnShowListener;
    /**
     * Keyed by index in mPagerList; appending at the end keeps existing keys valid.
     */
    private HashMap<Integer, ViewPagerAnimator> mAnimatorList;

    public PagerManager(List<Pager> pagerList) {
        this.mPagerList = pagerList;
        mAnimatorList = new HashMap<Integer, ViewPagerAnimator>();
    }

    public void setOnPagerShowListener(OnPagerShowListener l) {
        mOnShowListener = l;
    }

    /**
     * 获取View
     */
    public View getPageView(Pager pager) {
        return pager == null ? null : pager.getMainView();
    }

    public View getPageView(int pagerIndex) {
        // The index is not range-checked, so List.get throws for a bad index.
        return getPageView(mPagerList.get(pagerIndex));
    }

    public Pager getCurrentPager() {
        return mCurrentPager;
    }

    public void setCurrentPage(int position) {
        this.mCurrentPager = this.mPagerList.get(position);
    }

    public Pager getPager(String key) {
        if (mPagerList == null || mPagerList.size() == 0) {
            return null;
        }
        Iterator<Pager> iter = mPagerList.iterator();
        Pager next = null;
        while (iter.hasNext()) {
            next = iter.next();
            // Each pager's key must be non-null here, since equals is called on it; the first
            // match is returned.
            if (next.getKey().equals(key)) {
                return next;
            }
        }

        return null;
    }


    /**
     * 加载页面
     */
    public void showPage(int position) {
        // The current pager is set before its lifecycle runs and before the listener is told.
        mCurrentPager = mPagerList.get(position);
        showPage(mCurrentPager);
        if (mOnShowListener != null) {
            mOnShowListener.onPagerShow(position);
        }
    }

    public Pager getPager(int postion) {
        return mPagerList.get(postion);
    }

    public int getPageNum() {
        return mPagerList.size();
    }

    public void showPage(Pager pager) {
        if (pager != null) {
            // Order: create once, build the animator, start once, then resume on every call.
            if (!pager.isCreate()) {
                pager.onCreate();
            }
            View v = pager.getMainView();
            final int position = getPosition(pager);
            // A pager not in the list has position -1 and gets no animator.
            if (position >= 0) {
                createViewPagerAnimator(position);
            }
            if (!pager.isStart()) {
                pager.onStart();
            }
            pager.onResume();
        }
    }

    private int getPosition(Pager pager) {
        for (int i = 0; i < mPagerList.size(); i++) {
            if (mPagerList.get(i) == pager) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 创建返回，上下拉放大的动画
     */
    private void createViewPagerAnimator(final int postion) {
        ViewPagerAnimator animator = null;
        // The animator is reused, but neighbours are registered again on each showing. With two
        // pagers, position 1 has no next view; after a third is appended, its next showing links
        // page 2's view.
        if (mAnimatorList.get(postion) == null) {
            // The page's main view must be a PullToRefreshBase.
            animator = new ViewPagerAnimator((PullToRefreshBase) getPageView(postion), postion);
            mAnimatorList.put(postion, animator);
        } else {
            animator = mAnimatorList.get(postion);
        }
        animator.registerGoBackTarget(getLastView(postion));
        animator.registerGoNextTarget(getNextView(postion));
        getPager(postion).setAnimator(animator);
    }

    /**
     * 从当前页面逐页以动画返回到第一个页面
     */
    public void goFirstPagerByAnimator() {
        // With no current pager, getPosition returns -1, so page 0 just scrolls to top.
        int currentpostion = getPosition(getCurrentPager());
        goLastPagerByAnimator(currentpostion);
    }

    public void goLastPagerByAnimator(final int currentpostion) {
        // From position 2: animate 2 back, then on finish animate 1 back, then scroll page 0 to
        // top. Each position visited must already have an animator, so it must have been shown.
        if (currentpostion <= 0) {
            getPager(0).scrollToTop();
        } else {
            ViewPagerAnimator animator = mAnimatorList.get(currentpostion);
            animator.autoGoLast(new ViewPagerAnimator.goLastCallBack() {
                @Override
                public void onGoLastFinish() {
                    goLastPagerByAnimator(currentpostion - 1);
                }
            });
        }
    }


    public HashMap<Integer, ViewPagerAnimator> getAnimatorList() {
        return mAnimatorList;
    }

    /**
     * 切换的上页面
     */
    private View getLastView(int postion) {
        // Page 0 has no previous view.
        return postion == 0 ? null : getPageView(postion - 1);
    }

    /**
     * 切换的下一个页面
     */
    private View getNextView(int postion) {
        // The last page has no next view.
        if (mPagerList.size() == 0 || postion == mPagerList.size() - 1) {
            return null;
        } else {
            return getPageView(postion + 1);
        }
    }

    /**
     * 隐藏页面
     */
    public void unShowPage(Pager pager) {
        if (pager != null) {
            pager.onPause();
            pager.onStop();
        }
    }

    /**
     * Empties the list and the animators without calling any lifecycle method; the current pager
     * is kept.
     */
    public void clear() {
        this.mPagerList.clear();
        if (mAnimatorList != null) {
            mAnimatorList.clear();
        }
    }

    /**
     * 隐藏页面
     */
    public void unShowCurrentPage() {
        unShowPage(mCurrentPager);
    }

    /**
     * 按返回键时触发
     */
    public void onBackPressed() {
        if (mCurrentPager != null) {
            mCurrentPager.onBackPressed();
        }
    }

    /**
     * 销毁时调用
     */
    public void destroyPager() {
        // The list and animators are kept, so the same pagers can still be read after destroy.
        if (mCurrentPager != null) {
            mCurrentPager.onPause();
            mCurrentPager = null;
        }

        for (int i = 0; i < mPagerList.size(); i++) {
            mPagerList.get(i).onStop();
            mPagerList.get(i).onDestroy();
        }

        mOnShowListener = null;
    }


    /**
     * Appends at the end, so existing indices and animator keys stay unchanged.
     */
    public void appendPager(Pager pager) {

        if (pager != null) {
            mPagerList.add(pager);
        }

    }

    public boolean hasPager(String tabKey) {
        // A null or empty key never matches.
        if (!TextUtils.isEmpty(tabKey)) {
            for (int i = 0; i < mPagerList.size(); i++) {
                if (tabKey.equals(mPagerList.get(i).getKey())) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public interface OnPagerShowListener {
        void onPagerShow(int postion);
    }

    public List<Pager> getPagerList() {
        return mPagerList;
    }

    /**
     * These pass-throughs need a current pager, set by showPage or setCurrentPage.
     */
    public void onCreateCurrent() {
        mCurrentPager.onCreate();
    }

    public void onDestroyCurrent() {
        mCurrentPager.onDestroy();
    }

    public void onPauseCurrent() {
        mCurrentPager.onPause();
    }

    public void onResumeCurrent() {
        mCurrentPager.onResume();
    }

    public void onStartCurrent() {
        mCurrentPager.onStart();
    }

    public void onStopCurrent() {
        mCurrentPager.onStop();
    }
}
