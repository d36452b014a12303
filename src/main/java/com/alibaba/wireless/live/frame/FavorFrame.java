/*
 * Shows favor animations in a 150 dp column on the right, above the chat bar. Engine messages of
 * type 1014 seed the running count from the chat room's favorNum. Type 1001 delivers a new count,
 * and its rise over the stored count decides how many favors to add. EventBus events of type 5000,
 * received between onResume and onPause, add a favor through the boolean overload. reset sets the
 * stored count to -1, so the first count after a reset adds a fixed 2 favors.
 */
package com.alibaba.wireless.live.frame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.wireless.live.R;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.view.FavorLayout;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.ChatRoomInfo;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class FavorFrame extends IFrame {
    private static final int MAX_COUNT = 10;
    private FavorLayout mFavorView;
    /**
     * Last count seen; -1 after reset marks that no baseline exists yet.
     */
    private long mLastBizCount = 0;

    public FavorFrame(Context context, boolean landscapeMode) {
        super(context, landscapeMode);
        // Registered at construction and removed in onDestroy; the filter passes only types 1001
        // and 1014.
        TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener, new MessageTypeFilter() {
            @Override
            public boolean filter(int type) {
                return ((type == 1001) || (type == 1014));
            }
        });
    }

    @Override
    public void onCreateView(ViewGroup container) {
        if (container != null) {
            mFavorView = (FavorLayout) LayoutInflater.from(mContext).inflate(R.layout.live_frame_favor, null);
            container.addView(mFavorView);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AndroidUtils.dipToPixel(150f),
                ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ABOVE, R.id.taolive_chat_bar);
            mFavorView.setLayoutParams(params);
        }
    }

    @Override
    public void onDataArrive(int status) {
    }

    public void initBizCount(long bizCount) {
        mLastBizCount = bizCount;
    }

    // add favors for the change in count since the last update
    private void addFavor(long bizCount) {
        // With no baseline, a fixed 2 favors are shown instead of a difference.
        if (mLastBizCount < 0) {
            mFavorView.addFavor(2);
        } else {
            // add same count favor ring
            long delta = bizCount - mLastBizCount;
            // cap the number of favors shown at MAX_COUNT
            if (delta < MAX_COUNT) {
                // With a stored count of 100, a new count of 104 adds 4; a new count of 130 gives
                // a delta of 30, which is capped to MAX_COUNT, so 10 are added.
                mFavorView.addFavor((int) delta);
            } else {
                mFavorView.addFavor(MAX_COUNT);
            }
        }
        // The new count becomes the baseline on every path.
        mLastBizCount = bizCount;
    }

    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {
        @Override
        public void onMessageReceived(int type, Object object) {
            if (type == 1001) {
                // The 1001 payload is cast to Long and unboxed into the new count.
                long bizCount = (Long) object;
                addFavor(bizCount);
            } else if (type == 1014) {
                ChatRoomInfo roomInfo = (ChatRoomInfo) object;
                initBizCount(roomInfo.favorNum);
            }
        }
    };

    @Override
    public void onResume() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
    }

    @Override
    public void reset() {
        mLastBizCount = -1;
        mFavorView.setVisibility(View.VISIBLE);
        mFavorView.clearFavor();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(InteractiveEvent event) {
        if (event.getType() == 5000) {
            mFavorView.addFavor(true);
        }
    }
}
