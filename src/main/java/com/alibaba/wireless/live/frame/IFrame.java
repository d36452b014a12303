/*
 * Base for the live-room frames: adds the three status codes passed to onDataArrive and declares
 * the lifecycle each frame implements, namely onCreateView to build its view, onResume, onPause,
 * onDestroy, and reset to clear its state.
 */
package com.alibaba.wireless.live.frame;

import android.content.Context;
import android.view.ViewGroup;

public abstract class IFrame extends com.alibaba.wireless.livecore.frame.IFrame {
    public static final int LIVE_STATUS_LIVE = 0;
    public static final int LIVE_STATUS_REPLAY = 1;
    public static final int LIVE_STATUS_PAUSE = 2;
    public IFrame(Context context, boolean landscapeMode) {
        super(context, landscapeMode);
    }

    /**
     * 创建布局填充方法
     * @param container 布局容器
     */
    public abstract void onCreateView(ViewGroup container);

    public abstract void onDataArrive(int status);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onDestroy();

    public abstract void reset();
}
