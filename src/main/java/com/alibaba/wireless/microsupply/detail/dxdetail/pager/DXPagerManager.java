/*
 * Keeps an ordered list of Pager objects and drives their lifecycle as the user moves between
 * them. showPage(int) records the current pager, then showPage(Pager) creates it once, builds or
 * reuses a ViewPagerAnimator for its list position wired to the neighbouring page views, starts it
 * once and resumes it, and only then notifies the OnPagerShowListener. goFirstPagerByAnimator
 * walks back from the current position one animated step at a time until page 0, which is scrolled
 * to its top. The list is held by reference from the constructor, and animators stay cached per
 * position until clear().
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.pager;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.microsupply.business_v2.detail.widget.ViewPagerAnimator;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DXPagerManager {
    private Pager mCurrentPager;
    /**
     * The constructor always replaces this empty list with its argument, so appendPager and clear
     * act on the caller's list.
     */
    private List<Pager> mPagerList = new ArrayList();
    /**
     * Keyed by list position; an entry is made the first time that position is shown and reused
     * afterwards, with its neighbour targets registered again on each show.
     */
    private HashMap<Integer, ViewPagerAnimator> mAnimatorList;
    private OnPagerShowListener mOnShowListener;

    public interface  OnPagerShowListener{
        void onPagerShow(int position);
    }

    public DXPagerManager(List<Pager> pagerList) {
        mPagerList = pagerList;
        mAnimatorList = new HashMap<Integer, ViewPagerAnimator>();
    }

    public void setOnPagerShowListener(OnPagerShowListener listener){
        mOnShowListener=listener;
    }

    public View getPageView(Pager pager) {
        if (pager == null) {
            return null;
        }
        return pager.getMainView();
    }

    public View getPageView(int position) {
        return getPageView(mPagerList.get(position));
    }

    public Pager getCurrentPager(){
        return mCurrentPager;
    }

    /**
     * Unlike showPage(int), this only records the current pager: no lifecycle calls and no
     * listener callback.
     */
    public void setCurrentPage(int i){
        mCurrentPager=mPagerList.get(i);
    }

    /**
     * Linear search where the first matching key wins; each pager's getKey() must be non-null,
     * since equals is called on it.
     */
    public Pager getPager(String key){
        if(mPagerList==null||mPagerList.size()==0){
            return null;
        }
        for (Pager pager:mPagerList) {
            if(pager.getKey().equals(key)){
                return pager;
            }
        }
        return null;
    }

    /**
     * An empty list returns silently, but an out-of-range index on a non-empty list throws; the
     * listener fires after the pager has been resumed.
     */
    public void showPage(int i){
        if(mPagerList.size()==0){
            return;
        }
        mCurrentPager=mPagerList.get(i);
        showPage(mCurrentPager);
        if(mOnShowListener!=null){
            mOnShowListener.onPagerShow(i);
        }
    }

    public Pager getPager(int i){
        return mPagerList.get(i);
    }

    public int getPageNum(){
        return mPagerList.size();
    }

    public void showPage(Pager pager) {
        if (pager == null) {
            return;
        }
        if (!pager.isCreate()) {
            pager.onCreate();
        }
        // The returned view is discarded here; createViewPagerAnimator fetches the view again by
        // position.
        pager.getMainView();
        int position = getPosition(pager);
        // A pager that is not in the list still gets its lifecycle calls but no animator.
        if (position >= 0) {
            createViewPagerAnimator(position);
        }
        if (!pager.isStart()) {
            pager.onStart();
        }
        pager.onResume();
    }

    /**
     * Compares with == rather than equals, so it finds this exact instance and returns -1 when
     * absent.
     */
    private int getPosition(Pager pager) {
        for (int i = 0; i < mPagerList.size(); i++) {
            if (mPagerList.get(i) == pager) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Casts the page's main view to PullToRefreshBase, so every listed page shown here must return
     * that type. With 3 pages, position 0 gets no back target and page 1 as next; position 2 gets
     * page 1 as back and no next target.
     */
    private void createViewPagerAnimator(int position) {
        ViewPagerAnimator viewPagerAnimator;
        if (mAnimatorList.get(position) == null) {
            viewPagerAnimator = new ViewPagerAnimator((PullToRefreshBase) getPageView(position), position);
            mAnimatorList.put(position, viewPagerAnimator);
        } else {
            viewPagerAnimator = mAnimatorList.get(position);
        }
        viewPagerAnimator.registerGoBackTarget(getLastView(position));
        viewPagerAnimator.registerGoNextTarget(getNextView(position));
        getPager(position).setAnimator(viewPagerAnimator);
    }

    /**
     * Does nothing when the current pager is not found in the list.
     */
    public void goFirstPagerByAnimator() {
        int position = getPosition(getCurrentPager());
        if (position < 0) {
            return;
        }
        goLastPagerByAnimator(position);
    }

    /**
     * Each step animates back from currentpostion and, once it finishes, repeats with
     * currentpostion - 1. From 2: animator 2 runs, then animator 1, then page 0 scrolls to top.
     * Every position from currentpostion down to 1 must already have a cached animator, that is,
     * must have been shown before.
     */
    public void goLastPagerByAnimator(final int currentpostion) {
        if (currentpostion <= 0) {
            getPager(0).scrollToTop();
            return;
        }
        mAnimatorList.get(currentpostion).autoGoLast(new ViewPagerAnimator.goLastCallBack() {
            @Override
            public void onGoLastFinish() {
                goLastPagerByAnimator(currentpostion - 1);
            }
        });
    }

    public HashMap<Integer, ViewPagerAnimator> getAnimatorList() {
        return mAnimatorList;
    }

    private View getLastView(int position) {
        if (position == 0) {
            return null;
        }
        return getPageView(position - 1);
    }

    private View getNextView(int position) {
        if (mPagerList.size() == 0) {
            return null;
        }
        if (position == mPagerList.size() - 1) {
            return null;
        }
        return getPageView(position + 1);
    }

    /**
     * Pager never resets its started flag, so a later showPage of this pager skips onStart and
     * only calls onResume; mCurrentPager is left unchanged.
     */
    public void unShowPage(Pager pager) {
        if (pager == null) {
            return;
        }
        pager.onPause();
        pager.onStop();
    }

    /**
     * Empties the caller's list as well; mCurrentPager is not cleared.
     */
    public void clear() {
        mPagerList.clear();
        if (mAnimatorList != null) {
            mAnimatorList.clear();
        }
    }

    public void unShowCurrentPage() {
        unShowPage(mCurrentPager);
    }

    public void onBackPressed() {
        if (mCurrentPager != null) {
            mCurrentPager.onBackPressed();
        }
    }

    /**
     * Only the current pager is paused, while every listed pager gets onStop and onDestroy, even
     * one never created or started; the list and animators are kept.
     */
    public void destroyPager() {
        if (mCurrentPager != null) {
            mCurrentPager.onPause();
            mCurrentPager = null;
        }
        for (int i = 0; i < mPagerList.size(); i++) {
            mPagerList.get(i).onStop();
            mPagerList.get(i).onDestroy();
        }
    }

    public void appendPager(Pager pager) {
        if (pager != null) {
            mPagerList.add(pager);
        }
    }

    public boolean hasPager(String tabKey) {
        if (TextUtils.isEmpty(tabKey)) {
            return false;
        }
        for (int i = 0; i < mPagerList.size(); i++) {
            if (tabKey.equals(mPagerList.get(i).getKey())) {
                return true;
            }
        }
        return false;
    }

    public List<Pager> getPagerList() {
        return mPagerList;
    }

    /**
     * These forwarders need mCurrentPager set by setCurrentPage or showPage first, or they throw
     * NullPointerException.
     */
    public void onCreateCurrent(){
        mCurrentPager.onCreate();
    }

    public void onDestroyCurrent(){
        mCurrentPager.onDestroy();
    }

    public void onPauseCurrent(){
        mCurrentPager.onPause();
    }

    public void onResumeCurrent(){
        mCurrentPager.onResume();
    }

    public void onStartCurrent(){
        mCurrentPager.onStart();
    }

    public void onStopCurrent(){
        mCurrentPager.onStop();
    }


}
