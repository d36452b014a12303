/*
 * Extends FrameLayout so that a list of features can run code around its framework callbacks:
 * measuring, layout, drawing, touch, focus, scrolling, window attach and detach, and inflation.
 * Most overrides call the before hook of each feature that implements the matching callback
 * interface, in list order. They then run the FrameLayout implementation and finally the after
 * hooks in reverse order, so the first feature wraps all the others like nested brackets. Touch
 * interception works differently: the superclass decides first and features can only add a true.
 * Features are managed through the IFeatureList methods, which delegate to one shared FeatureList.
 */
package com.taobao.uikit.feature.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.uikit.feature.callback.AttachedWindowCallback;
import com.taobao.uikit.feature.callback.CanvasCallback;
import com.taobao.uikit.feature.callback.DetachedWindowCallback;
import com.taobao.uikit.feature.callback.FinishInflateCallback;
import com.taobao.uikit.feature.callback.FocusCallback;
import com.taobao.uikit.feature.callback.InterceptTouchEventCallback;
import com.taobao.uikit.feature.callback.LayoutCallback;
import com.taobao.uikit.feature.callback.MeasureCallback;
import com.taobao.uikit.feature.callback.ScrollCallback;
import com.taobao.uikit.feature.callback.TouchEventCallback;
import com.taobao.uikit.feature.features.AbsFeature;
import com.taobao.uikit.utils.FeatureList;
import com.taobao.uikit.utils.IFeatureList;

public class TCommonAssembleLayout extends FrameLayout implements ViewGroupHelper, ViewHelper, IFeatureList<FrameLayout> {
    /**
     * Created with this view as its host; every callback below walks it by index.
     */
    private FeatureList<FrameLayout> mFeatureList = new FeatureList<FrameLayout>(this);

    /**
     * Unlike the other constructors, this one never calls mFeatureList.init, so a view built this
     * way gets that setup only if init is called explicitly.
     */
    public TCommonAssembleLayout(Context context) {
        super(context);
    }

    public TCommonAssembleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mFeatureList.init(context, attrs, defStyle);
    }

    public TCommonAssembleLayout(Context context, AttributeSet attrs) {
        // Passes defStyle 0 so that mFeatureList.init still runs with these attributes.
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The count is read once and reused for the after pass. Example: features A, B and C give
        // beforeOnMeasure A, B, C, then FrameLayout's measuring, then afterOnMeasure C, B, A.
        int len = mFeatureList.size();
        AbsFeature<? super FrameLayout> feature;
        for (int index = 0; index < len; index++) {
            feature = mFeatureList.get(index);
            if (feature instanceof MeasureCallback) {
                ((MeasureCallback) feature).beforeOnMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }

        // After hooks run once this has set the measured size, so they can read the result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        for (int index = len - 1; index >= 0; index--) {
            feature = mFeatureList.get(index);
            if (feature instanceof MeasureCallback) {
                ((MeasureCallback) feature).afterOnMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int len = mFeatureList.size();
        AbsFeature<? super FrameLayout> feature;
        for (int index = 0; index < len; index++) {
            feature = mFeatureList.get(index);
            if (feature instanceof LayoutCallback) {
                ((LayoutCallback) feature).beforeOnLayout(changed, left, top, right, bottom);
            }
        }

        // Children are positioned here, so before hooks see the old child positions and after
        // hooks the new ones.
        super.onLayout(changed, left, top, right, bottom);

        for (int index = len - 1; index >= 0; index--) {
            feature = mFeatureList.get(index);
            if (feature instanceof LayoutCallback) {
                ((LayoutCallback) feature).afterOnLayout(changed, left, top, right, bottom);
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Wraps the whole paint pass, including background, onDraw and dispatchDraw, so those
        // hooks fire inside these. A ViewGroup does not draw itself by default, so without a
        // background or setWillNotDraw(false) the framework may call only dispatchDraw and skip
        // draw and onDraw.
        int len = mFeatureList.size();
        AbsFeature<? super FrameLayout> feature;
        for (int index = 0; index < len; index++) {
            feature = mFeatureList.get(index);
            if (feature instanceof CanvasCallback) {
                ((CanvasCallback) feature).beforeDraw(canvas);
            }
        }

        super.draw(canvas);

        for (int index = len - 1; index >= 0; index--) {
            feature = mFeatureList.get(index);
            if (feature instanceof CanvasCallback) {
                ((CanvasCallback) feature).afterDraw(canvas);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Wraps only the drawing of child views.
        int len = mFeatureList.size();
        AbsFeature<? super FrameLayout> feature;
        for (int index = 0; index < len; index++) {
            feature = mFeatureList.get(index);
            if (feature instanceof CanvasCallback) {
                ((CanvasCallback) feature).beforeDispatchDraw(canvas);
            }
        }

        super.dispatchDraw(canvas);

        for (int index = len - 1; index >= 0; index--) {
            feature = mFeatureList.get(index);
            if (feature instanceof CanvasCallback) {
                ((CanvasCallback) feature).afterDispatchDraw(canvas);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Wraps the view's own content, which View.draw paints before dispatchDraw draws the
        // children.
        int len = mFeatureList.size();
        AbsFeature<? super FrameLayout> feature;
        for (int index = 0; index < len; index++) {
            feature = mFeatureList.get(index);
            if (feature instanceof CanvasCallback) {
                ((CanvasCallback) feature).beforeOnDraw(canvas);
            }
        }

        super.onDraw(canvas);

        for (int index = len - 1; index >= 0; index--) {
            feature = mFeatureList.get(index);
            if (feature instanceof CanvasCallback) {
                ((CanvasCallback) feature).afterOnDraw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int len = mFeatureList.size();
        AbsFeature<? super FrameLayout> feature;
        for (int index = 0; index < len; index++) {
            feature = mFeatureList.get(index);
            if (feature instanceof TouchEventCallback) {
                ((TouchEventCallback) feature).beforeOnTouchEvent(event);
            }
        }

        // The result comes from FrameLayout alone, so after hooks see the event but cannot change
        // whether it was consumed.
        boolean result = super.onTouchEvent(event);

        for (int index = len - 1; index >= 0; index--) {
            feature = mFeatureList.get(index);
            if (feature instanceof TouchEventCallback) {
                ((TouchEventCallback) feature).afterOnTouchEvent(event);
            }
        }

        return result;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int len = mFeatureList.size();
        AbsFeature<? super FrameLayout> feature;
        for (int index = 0; index < len; index++) {
            feature = mFeatureList.get(index);
            if (feature instanceof TouchEventCallback) {
                ((TouchEventCallback) feature).beforeDispatchTouchEvent(event);
            }
        }

        // Dispatch may call onInterceptTouchEvent, children and onTouchEvent, so those hooks fire
        // nested inside these. The returned result is again FrameLayout's alone.
        boolean result = super.dispatchTouchEvent(event);

        for (int index = len - 1; index >= 0; index--) {
            feature = mFeatureList.get(index);
            if (feature instanceof TouchEventCallback) {
                ((TouchEventCallback) feature).afterDispatchTouchEvent(event);
            }
        }

        return result;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // This pair covers the view's own focus; the pair in onWindowFocusChanged covers the
        // window's focus.
        int len = mFeatureList.size();
        AbsFeature<? super FrameLayout> feature;
        for (int index = 0; index < len; index++) {
            feature = mFeatureList.get(index);
            if (feature instanceof FocusCallback) {
                ((FocusCallback) feature).beforeOnFocusChanged(gainFocus, direction, previouslyFocusedRect);
            }
        }

        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        for (int index = len - 1; index >= 0; index--) {
            feature = mFeatureList.get(index);
            if (feature instanceof FocusCallback) {
                ((FocusCallback) feature).afterOnFocusChanged(gainFocus, direction, previouslyFocusedRect);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        int len = mFeatureList.size();
        AbsFeature<? super FrameLayout> feature;
        for (int index = 0; index < len; index++) {
            feature = mFeatureList.get(index);
            if (feature instanceof FocusCallback) {
                ((FocusCallback) feature).beforeOnWindowFocusChanged(hasWindowFocus);
            }
        }

        super.onWindowFocusChanged(hasWindowFocus);

        for (int index = len - 1; index >= 0; index--) {
            feature = mFeatureList.get(index);
            if (feature instanceof FocusCallback) {
                ((FocusCallback) feature).afterOnWindowFocusChanged(hasWindowFocus);
            }
        }
    }

    @Override
    public void setMeasuredDimension(long measuredWidth, long measuredHeight) {
        // Narrows each value with an int cast that keeps the low 32 bits, so values outside the
        // int range wrap rather than clamp.
        super.setMeasuredDimension((int) measuredWidth, (int) measuredHeight);
    }

    @Override
    public void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec, int dynamic) {
        // The dynamic argument is ignored, and the child is measured by the plain three-argument
        // FrameLayout call.
        super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime, int drawingPosition) {
        // drawingPosition is ignored, and the child is drawn by the standard three-argument call.
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // FrameLayout is asked first, then each interested feature in reverse order. The
        // non-short-circuit |= means every feature is called even after an earlier true. Example:
        // super false, one feature true and one false gives true, so this view takes the gesture
        // from its children.
        boolean ret = super.onInterceptTouchEvent(ev);
        final int len = mFeatureList.size();
        AbsFeature<? super FrameLayout> feature;
        for (int index = len - 1; index >= 0; index--) {
            feature = mFeatureList.get(index);
            if (feature instanceof InterceptTouchEventCallback) {
                ret |= ((InterceptTouchEventCallback) feature).onInterceptTouchEvent(ev);
            }
        }
        return ret;
    }

    @Override
    public void computeScroll() {
        // The framework calls computeScroll while drawing, so these hooks run on each frame in
        // which scrolling is updated.
        int len = mFeatureList.size();
        AbsFeature<? super FrameLayout> feature;
        for (int index = 0; index < len; index++) {
            feature = mFeatureList.get(index);
            if (feature instanceof ScrollCallback) {
                ((ScrollCallback) feature).beforeComputeScroll();
            }
        }

        super.computeScroll();

        for (int index = len - 1; index >= 0; index--) {
            feature = mFeatureList.get(index);
            if (feature instanceof ScrollCallback) {
                ((ScrollCallback) feature).afterComputeScroll();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Same nesting as the other callbacks: before hooks in list order, attach handling, then
        // after hooks in reverse.
        int len = mFeatureList.size();
        AbsFeature<? super FrameLayout> feature;
        for (int index = 0; index < len; index++) {
            feature = mFeatureList.get(index);
            if (feature instanceof AttachedWindowCallback) {
                ((AttachedWindowCallback) feature).beforeOnAttachedToWindow();
            }
        }

        super.onAttachedToWindow();

        for (int index = len - 1; index >= 0; index--) {
            feature = mFeatureList.get(index);
            if (feature instanceof AttachedWindowCallback) {
                ((AttachedWindowCallback) feature).afterOnAttachedToWindow();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // After hooks run only once FrameLayout has finished its detach handling.
        int len = mFeatureList.size();
        AbsFeature<? super FrameLayout> feature;
        for (int index = 0; index < len; index++) {
            feature = mFeatureList.get(index);
            if (feature instanceof DetachedWindowCallback) {
                ((DetachedWindowCallback) feature).beforeOnDetachedFromWindow();
            }
        }

        super.onDetachedFromWindow();

        for (int index = len - 1; index >= 0; index--) {
            feature = mFeatureList.get(index);
            if (feature instanceof DetachedWindowCallback) {
                ((DetachedWindowCallback) feature).afterOnDetachedFromWindow();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        // The inflater has added all XML children before calling this, so both passes can see
        // them.
        int len = mFeatureList.size();
        AbsFeature<? super FrameLayout> feature;
        for (int index = 0; index < len; index++) {
            feature = mFeatureList.get(index);
            if (feature instanceof FinishInflateCallback) {
                ((FinishInflateCallback) feature).beforeFinishInflate();
            }
        }

        super.onFinishInflate();

        for (int index = len - 1; index >= 0; index--) {
            feature = mFeatureList.get(index);
            if (feature instanceof FinishInflateCallback) {
                ((FinishInflateCallback) feature).afterFinishInflate();
            }
        }
    }

    @Override
    public boolean addFeature(AbsFeature<? super FrameLayout> feature) {
        // Returns FeatureList's own result; the index order that every callback walks also comes
        // from FeatureList.
        return mFeatureList.addFeature(feature);
    }

    @Override
    public AbsFeature<? super FrameLayout> findFeature(Class<? extends AbsFeature<? super FrameLayout>> fsCls) {
        return mFeatureList.findFeature(fsCls);
    }

    @Override
    public boolean removeFeature(Class<? extends AbsFeature<? super FrameLayout>> fsCls) {
        return mFeatureList.removeFeature(fsCls);
    }

    @Override
    public void clearFeatures() {
        mFeatureList.clearFeatures();
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyle) {
        // Runs the same setup as the attribute-taking constructors. This is the only way a view
        // built from a Context alone gets it.
        mFeatureList.init(context, attrs, defStyle);
    }
}
