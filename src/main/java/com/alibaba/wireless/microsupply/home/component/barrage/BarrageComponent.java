/*
 * Runs the home page barrage. A shared BarrageTimer periodically triggers a network fetch that
 * refills a queue, and separately pops one queued item at a time into a BarrageContainer. init
 * must run first, because it inflates the layout, finds the container and registers this object as
 * the timer's listener before starting the timer. Fetching runs on a pool thread with a blocking
 * call, while queue updates and display both go through Handler_ posts. Once the queue is empty,
 * each refresh passes null and the container hides.
 */
package com.alibaba.wireless.microsupply.home.component.barrage;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.microsupply.home.R;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;

/**
 * 首页弹幕
 *
 */
public class BarrageComponent implements BarrageTimer.ITimerListener {

    private boolean mStart = false;
    private BarrageContainer mBarrageContainer;
    private ViewGroup mContainer;
    /**
     * Filled only by updateData and drained only by refresh; 12 is just the starting capacity.
     */
    private Queue<BarrageItemData> mData;
    private Fragment parent;

    public BarrageComponent(ViewGroup parent, Fragment fragment) {
        mContainer = parent;
        this.parent = fragment;
        mData = new ArrayDeque<>(12);
    }

    public void init() {
        if (mContainer != null) {
            LayoutInflater.from(AppUtil.getApplication()).inflate(R.layout.barrage_item_layout, mContainer);
            mBarrageContainer = (BarrageContainer) mContainer.findViewById(R.id.barrage);
            // The timer keeps a single listener, so a later component's init replaces this one.
            BarrageTimer.getInstance().setTimerListener(this);
        }
        onStart();
    }

    @Override
    public void onTimer(int what) {
        if (what == BarrageTimer.MESSAGE_BARRAGE_REQUEST) {
            AliThreadPool.instance().runTaskNow(new Runnable() {
                @Override
                public void run() {
                    // syncConnect blocks, so it runs on a pool thread and not on the Handler_
                    // thread.
                    fetchData();
                }
            });
        } else if (what == BarrageTimer.MESSAGE_BARRAGE_REFRESH) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (mData != null) {
                        // poll returns null on an empty queue; refresh then hides the container
                        // without logging.
                        refresh(mData.poll());
                    }
                }
            });
        }
    }

    private void fetchData() {
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.cbu.wireless.datasource.query";//api name
        api.NEED_ECODE = false;
        api.NEED_SESSION = false;
        api.put("dsId", "678101");
        api.put("param", "{}");

        NetService service = ServiceManager.get(NetService.class);
        NetRequest request = new NetRequest(api, BarrageResponse.class);
        NetResult result = service.syncConnect(request);
        // Any failure returns quietly, and items still queued stay until the next successful
        // fetch.
        if (result == null || result.getData() == null || !result.isSuccess()) {
            return;
        }
        BarrageResponse response = (BarrageResponse) result.getData();
        if (response != null && response.getData() != null) {
            final List<BarrageItemData> list = response.getData().getList();
            if (list != null) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        updateData(list);
                    }
                });
            }
        }
    }

    private void updateData(List<BarrageItemData> data) {
        // Each successful fetch replaces the pending items instead of appending to them.
        // ArrayDeque rejects null, so the list must hold no null entries.
        mData.clear();
        for (BarrageItemData itemData : data) {
            mData.add(itemData);
        }
    }

    private void refresh(BarrageItemData model) {
        if (mBarrageContainer != null) {
            mBarrageContainer.update(model);
            // Exposure is logged only for a real item, and only while the host fragment is
            // visible.
            if (model != null && parent.isVisible()) {
                mContainer.setVisibility(View.VISIBLE);
                HashMap<String, String> map = new HashMap<>();
                map.put("expoData", model.expoData);
                UTLog.viewExpose("barrage_expose", map);
            }
        }
    }

    public void onStart() {
        // mStart keeps repeated onStart or onStop calls from restarting or re-stopping the timer.
        if (!mStart) {
            BarrageTimer.getInstance().start();
            mStart = true;
        }
    }

    public void onStop() {
        if (mStart) {
            BarrageTimer.getInstance().stop();
            mStart = false;
        }
    }
}
