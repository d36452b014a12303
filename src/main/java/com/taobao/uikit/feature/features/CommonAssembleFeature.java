/*
 * Lays a CommonAssembleView over the first child of a FrameLayout host and switches it between
 * loading, no-data, no-network and hidden states. The overlay is built once in afterFinishInflate.
 * State changes arrive either as direct calls or as CommonAssembleEvent actions from the EventBus
 * given to setEventBus, which keeps onEvent registered until the host detaches. The state changes
 * go through mHandler onto the main thread, and a showLoading call made on the main thread clears
 * whatever is still queued. The retry buttons post RETRY on the bus and then call the retry
 * listener.
 */
package com.taobao.uikit.feature.features;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.widget.view.CommonViewContexts;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.callback.DetachedWindowCallback;
import com.taobao.uikit.feature.callback.FinishInflateCallback;
import com.taobao.uikit.utils.UIKITLog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class CommonAssembleFeature extends AbsFeature implements DetachedWindowCallback ,FinishInflateCallback {
    /**
     * Null until addCommonView finds a child to cover; every posted state change checks it, so
     * changes requested before then do nothing.
     */
    protected CommonAssembleView mCommonAssembleView;

    private View.OnClickListener mRetryListener;
    private EventBus mCommonAssembleEventBus;

    /**
     * Created per instance on the main looper, so posted work runs on the UI thread and
     * removeCallbacksAndMessages in showLoading clears only this feature's queue.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Accepts only FrameLayout hosts: the cast throws ClassCastException for anything else, and
     * the call then resolves to the FrameLayout overload rather than back to this method.
     */
    @Override
    public void setHost(View t) {
        setHost((FrameLayout) t);
    }


    /**
     * Left empty; AbsFeature calls it before this class's field initializers run, so mHandler is
     * still null at that point.
     */
    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyle) {

    }

    public void setHost(FrameLayout container) {
        super.setHost(container);
    }

    @Override
    public void beforeFinishInflate() {

    }

    /**
     * Builds the overlay only once; if the host had no children yet, the view stays null and a
     * later call tries again.
     */
    @Override
    public void afterFinishInflate() {
        if (mCommonAssembleView == null) {
            addCommonView();
        }
    }

    @Override
    public void beforeOnDetachedFromWindow() {

    }

    @Override
    public void afterOnDetachedFromWindow() {
        if (mCommonAssembleEventBus != null) {
            mCommonAssembleEventBus.unregister(this);
        }
        UIKITLog.d(this.getClass().getSimpleName(),"afterOnDetachedFromWindow");
    }

    /**
     * Registers this feature immediately, so only events posted afterwards reach onEvent; a null
     * bus just clears the field.
     */
    public void setEventBus(EventBus mCommonAssembleEventBus) {
        this.mCommonAssembleEventBus = mCommonAssembleEventBus;
        if (this.mCommonAssembleEventBus != null) {
            this.mCommonAssembleEventBus.register(CommonAssembleFeature.this);
        }
    }

    public void setOnRetryListener(View.OnClickListener mRetryListener) {
        this.mRetryListener = mRetryListener;
    }

    /**
     * Returns the group itself if it is a title bar, otherwise the first direct child that is one;
     * deeper descendants are not searched, and null input yields null.
     */
    private AlibabaTitleBarView isContactTitle(ViewGroup mainview) {
        if (mainview == null) {
            return null;
        } else if (mainview instanceof AlibabaTitleBarView) {
            return (AlibabaTitleBarView) mainview;
        } else {
            for (int i = 0; i < mainview.getChildCount(); i++) {
                if (mainview.getChildAt(i) instanceof AlibabaTitleBarView) {
                    return (AlibabaTitleBarView) mainview.getChildAt(i);
                }
            }
        }
        return null;
    }





    /**
     * Needs at least one child: index 0 is taken as the main content, and the overlay is appended
     * after it, so the FrameLayout draws it on top.
     */
    private void addCommonView() {
        if (((FrameLayout)getHost()).getChildCount() == 0) {
            return;
        }

        View mainview = ((FrameLayout)getHost()).getChildAt(0);
        mCommonAssembleView = new CommonAssembleView(((FrameLayout)getHost()).getContext());

        // Starts visible, covering the main content until dismissCommon hides it.
        mCommonAssembleView.setVisibility(View.VISIBLE);

        if (mainview instanceof ViewGroup) {
            AlibabaTitleBarView title;
            if ((title = isContactTitle((ViewGroup) mainview)) != null) {
                // keep the title bar uncovered
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // The top margin takes the value of title.getMeasureHeight(); for example, 48
                // gives topMargin 48, leaving that top strip of the main view uncovered.
                param.topMargin = title.getMeasureHeight();
                ((FrameLayout)getHost()).addView(mCommonAssembleView, param);
                // Returns so that the full-size fallback below is not added as a second overlay.
                return;
            }
        }

        ((FrameLayout)getHost()).addView(mCommonAssembleView, new ViewGroup.LayoutParams(FrameLayout.LayoutParams
                .MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }


    public void showLoading() {

        // Only this method runs at once on the main thread, so it drops the state changes posted
        // before it. Example: dismissCommon() then showLoading() on the main thread keeps loading.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Off the main thread the change is queued like the other states, and nothing already
            // pending is removed.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCommonAssembleView != null) {
                        mCommonAssembleView.show(CommonViewContexts.LOADING);
                    }
                }
            });
        } else {
            // Removes every runnable still queued on this feature's handler, including pending
            // no-data, no-net and dismiss changes.
            mHandler.removeCallbacksAndMessages(null);
            if (mCommonAssembleView != null) {
                mCommonAssembleView.show(CommonViewContexts.LOADING);
            }
        }


    }

    /**
     * Calls the overlay directly on the current thread, with no null check, so afterFinishInflate
     * must already have created it.
     */
    public void setLoadingStyle(int style) {
        mCommonAssembleView.setLoadingStyle(style);
    }

    /**
     * Always posted, even from the main thread, so it runs after work already queued; a
     * showLoading call on the main thread before it runs cancels it.
     */
    public void showNoData() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCommonAssembleView != null) {
                    mCommonAssembleView.show(CommonViewContexts.NO_DATA).handler(new AlibabaNoView
                            .OnNoViewCallBack() {
                        @Override
                        public void tryAgainHandler() {
                            // RETRY goes to the bus before the listener is called; onEvent falls
                            // through on RETRY, so this feature does not change state for its own
                            // retry.
                            if (mCommonAssembleEventBus != null) {
                                mCommonAssembleEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.RETRY));
                            }
                            if (mRetryListener != null) {
                                // The listener receives null instead of a clicked view, so it must
                                // not use its argument.
                                mRetryListener.onClick(null);
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Same flow as showNoData but with the no-network content; both retry paths run the same bus
     * post and listener call.
     */
    public void showNoNet() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCommonAssembleView != null) {
                    mCommonAssembleView.show(CommonViewContexts.NO_NET).handler(new AlibabaNoView
                            .OnNoViewCallBack() {
                        @Override
                        public void tryAgainHandler() {
                            if (mCommonAssembleEventBus != null) {
                                mCommonAssembleEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.RETRY));
                            }
                            if (mRetryListener != null) {
                                mRetryListener.onClick(null);
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Hides the overlay with GONE instead of removing it, so the next show call works on the same
     * view.
     */
    public void dismissCommon() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCommonAssembleView != null) {
                    mCommonAssembleView.setVisibility(View.GONE);
                }
            }
        });

    }


    /**
     * Delivered on the main thread at priority 1, ahead of default-priority subscribers, so
     * LOADING always takes the immediate branch of showLoading. Example: NO_DATA then LOADING
     * posted from a worker thread leave a queued no-data runnable, which the LOADING branch
     * removes if it has not run yet before showing loading.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent commonAssembleEvent) {
        switch (commonAssembleEvent.getAction()) {
            case LOADING:
                showLoading();
                break;
            case ON_DATA_LOAD:
            // Both load results simply hide the overlay; RETRY reaches the default case and is
            // ignored here.
            case ON_DATA_LOAD_MORE:
                dismissCommon();
                break;
            case NO_DATA:
                showNoData();
                break;
            case NO_NET:
                showNoNet();
                break;
            case DISMISS:
                dismissCommon();
                break;
            default:
                break;
        }
    }

}
