/*
 * A generic list screen. onCreate sets a shared layout and builds the adapter from the subclass's
 * initAdapter plus an optional header. Then, by default, it calls fetchData(false). fetchData runs
 * getDataInThread on AliThreadPool, showing a loading view on a first load or ending the
 * pull-refresh on a refresh. refreshUI then gives the result to the adapter through Handler_.
 * Subclasses must supply initAdapter and usually override getDataInThread, whose default null
 * result leads to the empty view.
 */
package com.alibaba.wireless.wangwang.ui2;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.stranger.BaseRecylerListAdapter;
import com.alibaba.wireless.wangwang.ui2.widget.WWEmptyView;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerView;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;

import java.util.List;

public abstract class WWBaseListActivity<T> extends WWBaseActivity {
    /**
     * Holds the last non-empty result; a null or empty fetch leaves the previous list here,
     * although the adapter still gets the empty one.
     */
    protected List<T> mDataList;
    protected AliRecyclerView mRecyclerView;
    protected Context mContext;
    private Loading1688Layout mLoading;
    private WWEmptyView mWWEmptyView;
    private BaseRecylerListAdapter<T> mAliRecyclerAdapter;
    private int mEmptyImageResourceId;
    private String mEmptyText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.wave_common_list_activity);
        initView();
        // A subclass that returns false from isNeedDefaultFetch must call fetchData itself, or the
        // list stays empty.
        if(isNeedDefaultFetch()){
            fetchData(false);
        }
    }

    protected boolean isNeedDefaultFetch(){
        return true;
    }

    protected void initView() {
        mRecyclerView = (AliRecyclerView) findViewById(R.id.contacts_listview);
        mLoading = (Loading1688Layout) findViewById(R.id.loading_layout);
        mAliRecyclerAdapter = initAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The header is attached to the adapter before the adapter is set on the RecyclerView.
        View headerView = initHeaderView();
        if(headerView != null){
            mAliRecyclerAdapter.setCustomHeader(headerView);
        }
        mRecyclerView.setAdapter(mAliRecyclerAdapter);
    }

    protected abstract BaseRecylerListAdapter<T> initAdapter(Context context);

    protected View initHeaderView(){
        return null;
    }

    protected void showLoading(){
        // Posted because fetchData calls this from a pool thread, and views must be touched on the
        // handler's thread.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mLoading.show();
            }
        });
    }

    protected T getPositionData(int position){
        // Returns null outside the list: with 3 items, positions -1 and 3 both give null, and 0 to
        // 2 give items.
        return (mDataList != null && position >= 0 && position < mDataList.size()) ? mDataList.get(position) : null;
    }

    protected void finishLoading(){
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mLoading.hide();
            }
        });
    }

    protected void showNodata(){
        // Created once on first need and reused on later empty results.
        if(mWWEmptyView == null){
            mWWEmptyView = mRecyclerView.createDefaultEmptyView();
        }
        mWWEmptyView.setVisibility(View.VISIBLE);
        // A value of 0, the default, skips setImage and keeps the empty view's own image.
        if(mEmptyImageResourceId > 0){
            mWWEmptyView.setImage(getResources().getDrawable(mEmptyImageResourceId));
        }
        // Set on every call, so it is null when setEmptyViewText was never called.
        mWWEmptyView.setText(mEmptyText);
    }

    public void setEmptyViewImageResourceId(int resouce){
        mEmptyImageResourceId = resouce;
    }

    public void setEmptyViewText(String text){
        mEmptyText = text;
    }

    protected void fetchData(boolean isrefresh){
        Runnablelocal run = new Runnablelocal();
        run.mIsRefresh = isrefresh;
        // AliThreadPool runs getDataInThread off the calling thread, so getDataInThread may block.
        AliThreadPool.runNow(run);
    }

    protected List<T> getDataInThread(){
        return null;
    }

    protected void refreshUI(final List<T> datalist){
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Example: a fetch returning an empty list shows the empty view (unless
                // isNoDataShowNoDataView is false) and keeps the old mDataList.
                if(datalist == null || datalist.size() == 0){
                    if(isNoDataShowNoDataView())
                        showNodata();
                }else {
                    mDataList = datalist;
                }
                // Runs in both branches, so the adapter is told about null or empty results as
                // well.
                mAliRecyclerAdapter.setDataToNotify(datalist);
            }
        });
    }
    protected boolean isNoDataShowNoDataView(){
        return true;
    }

    private class Runnablelocal implements Runnable {
        public boolean mIsRefresh;
        @Override
        public void run() {
            // Only a first load (mIsRefresh false) shows and later hides the loading view; a
            // refresh instead ends the RecyclerView's refresh state.
            if(!mIsRefresh){
                showLoading();
            }
            List<T> dataList = getDataInThread();
            if(!mIsRefresh){
                finishLoading();
            }else {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.refreshComplete();
                    }
                });
            }
            // Both the loading/refresh end and this data update are posted from the pool thread
            // through Handler_.
            refreshUI(dataList);
        }
    }
}
