/*
 * Places a one-time guide overlay over the activity's content frame, positioned relative to an
 * anchor view. Either public entry method first checks a persisted per-key flag. It then waits on
 * a global layout callback until the anchor is visible, inflates the guide layout into
 * android.R.id.content, and passes it to show(ViewGroup, ...). That method offsets the guide_rl
 * block from the anchor's screen position and makes layout_guide dismiss the guide on tap. The
 * flag is written only once the guide is placed, and the hasInflated field, shared by both entry
 * methods, lets each instance inflate at most once.
 */
package com.alibaba.wireless.microsupply.business.home.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.util.AppUtils;
import com.alibaba.wireless.microsupply.util.GuideUtil;
import com.alibaba.wireless.util.DisplayUtil;

public class GuideManager {

    private static final String FILENAME = "name_guide_sdk";
    private static final String KEY_IS_SHOW_GUIDE = "key_is_show_guide";


    public static String KEY_HOME_GUIDE = "key_home_guide";
    public static String KEY_HOME_GDYNAMIC = "key_home_dynamic";
    public static String KEY_HOME_GDYNAMIC_PIC = "key_home_dynamic_pic";

    /**
     * Shared by both entry methods and never reset, so a second show or showWithoutLayer call on
     * the same instance never inflates anything.
     */
    private boolean hasInflated = false;
    private ViewGroup inflateView = null;

    /**
     * 添加遮罩层在关键页面
     *
     * @param key 每个遮罩层只在首次显示
     * @param viewId showView布局的hostId
     * @param showMargin 最终显示的view在其中的偏移量
     * @param activity 当前activity的context
     */
    public void show(final String key, final int viewId, final Rect showMargin, final Activity activity) {
        // A zero view id or a missing margin or activity ends the call silently, with no listener
        // registered.
        if (activity == null || showMargin == null || viewId == 0) {
            return;
        }

        boolean hasShow = getHasShow(key);
        if (hasShow) {
            return;
        }
        final FrameLayout contentFrameLayout = (FrameLayout) activity.findViewById(android.R.id.content);
        final View rawView = activity.findViewById(viewId);
        if (null == rawView || contentFrameLayout == null) {
            return;
        }

        // Inflation waits for a layout pass so that the anchor has real on-screen coordinates. The
        // listener stays registered, and hasInflated makes every later callback a no-op.
        rawView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // only show when visible
                if (rawView != null && rawView.getVisibility() == View.VISIBLE) {
                    if (!hasInflated) {
                        inflateView = inflateView(activity, contentFrameLayout, R.layout.dynamic_guide_icon);
                        show(inflateView, rawView, contentFrameLayout, showMargin, key);
                        hasInflated = true;
                    }
                }
            }
        });
    }

    /**
     * @param viewId showView布局的hostId
     * @param inflateLayoutId 需要inflate的viewId
     * @param showMargin 最终显示的view在其中的偏移量
     * @param key 每个遮罩层只在首次显示
     */
    public void showWithoutLayer(final int viewId, final int inflateLayoutId, final Rect showMargin, final Activity activity, final String key) {
        // Same flow as show(String, int, Rect, Activity), except that the caller chooses the
        // layout to inflate; a zero layout id is rejected here as well.
        if (activity == null || showMargin == null || viewId == 0 || inflateLayoutId == 0) {
            return;
        }

        boolean hasShow = getHasShow(key);
        if (hasShow) {
            return;
        }

        final FrameLayout contentFrameLayout = (FrameLayout) activity.findViewById(android.R.id.content);
        final View rawView = activity.findViewById(viewId);
        if (null == rawView || contentFrameLayout == null) {
            return;
        }
        rawView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // only show when visible
                if (rawView != null && rawView.getVisibility() == View.VISIBLE) {
                    if (!hasInflated) {
                        inflateView = inflateView(activity, contentFrameLayout, inflateLayoutId);
                        show(inflateView, rawView, contentFrameLayout, showMargin, key);
                        hasInflated = true;
                    }

                }
            }
        });
    }

    /**
     * 将布局inflate到contentFrameLayout中
     *
     * @param activity 当前activity的context
     * @param contentFrameLayout inflate的父布局
     * @param inflateLayoutId 需要inflate的viewId
     */
    private ViewGroup inflateView(final Activity activity, final ViewGroup contentFrameLayout, int inflateLayoutId) {

        ViewGroup resultView = null;
        if (activity == null) {
            return resultView;
        }

        try {
            LayoutInflater mInflater = activity.getLayoutInflater();

            // With a non-null root, inflate attaches the layout to contentFrameLayout and returns
            // that root, so the result is the content frame itself. Later findViewById calls
            // therefore search the whole content tree.
            resultView = (ViewGroup) mInflater.inflate(inflateLayoutId, contentFrameLayout);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultView;
    }

    /**
     * 添加遮罩层在关键页面
     *
     * @param inflateView 需要inflate的view
     * @param rawView inflateView的位置参考
     * @param showMargin 最终显示的view在其中的偏移量
     * @param key 每个遮罩层只在首次显示
     */
    public ViewGroup show(final ViewGroup inflateView, final View rawView, final FrameLayout contentFrameLayout, final Rect showMargin, final String key) {

        RelativeLayout layoutGuide = null;
        if (inflateView == null || rawView == null || contentFrameLayout == null || showMargin == null) {
            return layoutGuide;
        }

        // The inflated layout must contain guide_rl as a child of a RelativeLayout, because its
        // layout params are cast to RelativeLayout.LayoutParams below.
        final RelativeLayout layerView = (RelativeLayout) inflateView.findViewById(R.id.guide_rl);

        // A null rect means the anchor is not on screen. The guide is then removed again and the
        // flag stays unset, so a later call can try again.
        Rect layoutRect = getLayoutRect(rawView, contentFrameLayout, showMargin);
        if (layoutRect != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layerView.getLayoutParams();
            params.setMargins(layoutRect.left, layoutRect.top, 0, 0);
            layerView.setLayoutParams(params);

            layoutGuide = (RelativeLayout) inflateView.findViewById(R.id.layout_guide);
            final RelativeLayout layout = layoutGuide;
            // Tapping anywhere on the guide layout detaches it from the content frame.
            layoutGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    remove(contentFrameLayout,layout);
                }
            });

            // Recorded only after successful placement, so each key's guide appears once per
            // persisted store.
            putHasShow(key);
        } else {
            remove(contentFrameLayout, (RelativeLayout) inflateView.findViewById(R.id.layout_guide));
        }

        return layoutGuide;
    }

    /**
     * Turns the anchor's screen position into a top-left margin; only left and top of the returned
     * Rect are used. For example, an anchor at (40, 300), a margin of (10, 20) and a 60 px status
     * bar give (50, 260). The status bar height is subtracted because global coordinates include
     * it while the content frame starts below it.
     */
    private Rect getLayoutRect(View view, FrameLayout contentFrameLayout, Rect showMargin) {
        Rect re = null;
        Rect rawRect = new Rect();

        if (!view.getGlobalVisibleRect(rawRect)) {
            return re;
        }

        Rect rawFrame = new Rect();
        contentFrameLayout.getGlobalVisibleRect(rawFrame);

        // 状态栏高度，取不到时为-1
        int statusBarHeight = -1;
        // Looks up the platform's status bar dimension by name; a result of 0 means the resource
        // does not exist.
        int resourceId = AppUtils.getApplication().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = AppUtils.getApplication().getResources().getDimensionPixelSize(resourceId);
        }

        int mLeft = rawRect.left+showMargin.left;
        int mTop = rawRect.top+showMargin.top-statusBarHeight;

        re = new Rect(mLeft, mTop, 0, 0);

        return re;
    }

    /**
     * Places the guide relative to the anchor's bottom edge measured from the content frame's top.
     * For example, with bottom 500, frame top 100 and height 85, and with dipToPixel returning its
     * input: 400 - 115 = 285, then 285 - (85 - 45) / 2 = 265, using integer division.
     */
    private Rect getLayoutRect1(View view, FrameLayout contentFrameLayout, Rect showMargin) {
        Rect re = null;
        Rect rawRect = new Rect();

        if (!view.getGlobalVisibleRect(rawRect)) {
            return re;
        }

        // 通过contentFrameLayout 来计算顶部距离
        Rect rawFrame = new Rect();
        contentFrameLayout.getGlobalVisibleRect(rawFrame);

        int mLeft = rawRect.left+showMargin.left;
        int height = rawRect.bottom-rawRect.top;


        int mTop = (rawRect.bottom-rawFrame.top)-DisplayUtil.dipToPixel(115);
        mTop = mTop - (height-DisplayUtil.dipToPixel(45))/2;


        re = new Rect(mLeft, mTop, 0, 0);
        return re;
    }

    /**
     * The stored flag name is KEY_IS_SHOW_GUIDE followed by the key. A null key is concatenated as
     * "null", so it shares one flag with every other null key.
     */
    private boolean getHasShow(String key) {
        return GuideUtil.getBoolean(FILENAME, KEY_IS_SHOW_GUIDE + key, false);
    }

    private void putHasShow(String key) {
        GuideUtil.putBoolean(FILENAME, KEY_IS_SHOW_GUIDE + key, true);
    }

    /**
     * Ignores null arguments, so callers can pass the result of a findViewById that found nothing.
     */
    private void remove(ViewGroup contentFrameLayout, ViewGroup layoutGuide) {
        if (null != contentFrameLayout && null != layoutGuide)
            contentFrameLayout.removeView(layoutGuide);
    }


}
