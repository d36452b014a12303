/*
 * Wraps an activity's content view in a FrameLayout and lays a CommonAssembleView over it to show
 * loading, no-data and no-network states. createCommonContentView has to run first, because it
 * creates the overlay that every other method works on. The show and dismiss methods post their
 * work to a main-looper Handler, so they may be called from any thread and take effect in the
 * order they were posted. Retry callbacks from the no-data and no-network states call reload, a
 * hook that does nothing by default.
 */
package com.alibaba.wireless.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.widget.view.CommonViewContexts;

public class CommonAssembleActivity extends FragmentActivity {

    /**
     * Bound to the main looper, so every posted runnable touches the overlay on the UI thread
     * whatever thread called the show or dismiss method.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until createCommonContentView runs; the posted runnables check for null and do nothing
     * before then.
     */
    private CommonAssembleView mCommonAssembleView;

    private FrameLayout createParentLayout(Context context) {
        return new FrameLayout(context);
    }

    /**
     * Scans only direct children, in child order, and returns the first AlibabaTitleBarView found;
     * a title bar nested deeper is not seen. Returns null for a null group or when no child
     * matches.
     */
    private AlibabaTitleBarView isContactTitle(ViewGroup mainview){
        if(mainview==null){
            return null;
        }
        for (int i=0;i<mainview.getChildCount();i++) {
            if(mainview.getChildAt(i) instanceof AlibabaTitleBarView){
                return (AlibabaTitleBarView) mainview.getChildAt(i);
            }
        }
        return null;
    }


    /**
     * mainview must be a ViewGroup, because it is cast below to search for a title bar. If
     * mainview already has a parent, it is not moved, and the returned frame holds only the
     * overlay.
     */
    protected View createCommonContentView(View mainview) {
        ViewGroup.LayoutParams params = mainview.getLayoutParams();
        FrameLayout frameLayout = createParentLayout(mainview.getContext());
        ViewParent vp = mainview.getParent();
        // A detached view is made to fill the frame, and its original layout params move to the
        // frame. For example, WRAP_CONTENT on mainview becomes WRAP_CONTENT on the frame, while
        // mainview itself becomes MATCH_PARENT inside it.
        if (vp == null) {
            mainview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (params != null) {
                frameLayout.setLayoutParams(params);
            }
            frameLayout.addView(mainview);
        }

        mCommonAssembleView = new CommonAssembleView(mainview.getContext());

        AlibabaTitleBarView title = isContactTitle((ViewGroup) mainview);
        // The title bar's height becomes the overlay's top margin, so the overlay covers only the
        // content below the title and the title stays visible and usable. With a 48px title, the
        // overlay starts 48px down.
        if(title!=null){
            FrameLayout.LayoutParams param=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            param.topMargin=title.getMeasureHeight();
            frameLayout.addView(mCommonAssembleView,param);
        }else {
            frameLayout.addView(mCommonAssembleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The overlay is visible as soon as it is created, before any show call.
        mCommonAssembleView.setVisibility(View.VISIBLE);
        return frameLayout;
    }

    protected void showLoading() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCommonAssembleView != null) {
                    mCommonAssembleView.show(CommonViewContexts.LOADING);
                }
            }
        });

    }

    /**
     * Unlike the other state methods, this runs at once on the caller's thread with no null check,
     * so createCommonContentView must already have run.
     */
    public void  setLoadingStyle(int style){
        mCommonAssembleView.setLoadingStyle(style);
    }

    protected void showNoData() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCommonAssembleView != null) {
                    mCommonAssembleView.show(CommonViewContexts.NO_DATA).handler(new AlibabaNoView.OnNoViewCallBack() {
                        @Override
                        public void tryAgainHandler() {
                            reload();
                        }
                    });
                }
            }
        });

    }

    protected void showNoNet() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCommonAssembleView != null) {
                    mCommonAssembleView.show(CommonViewContexts.NO_NET).handler(new AlibabaNoView.OnNoViewCallBack() {
                        @Override
                        public void tryAgainHandler() {
                            reload();
                        }
                    });
                }
            }
        });
    }

    /**
     * Hides the whole overlay with GONE, so it no longer takes up layout space over the content.
     */
    protected void dismissCommon() {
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
     * Does nothing by default. Subclasses override it to fetch again when the user taps retry on
     * the no-data or no-network view.
     */
    protected void reload() {

    }
}
