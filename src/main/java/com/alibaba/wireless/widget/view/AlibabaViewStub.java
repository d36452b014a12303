/*
 * Holds a place in a parent ViewGroup and, on first being made visible, swaps itself for an
 * inflated layout at the same child index, with its own LayoutParams. Later visibility changes go
 * to that content and fire onViewShow or onViewDismiss. The content stays strongly held in
 * mInflatedView, so after reduce puts the stub back, the next inflate reattaches the same view
 * instead of inflating a new one. Hooks run in the order onViewShow, the listener,
 * onFinishChildInflate, then onCreateInflateView when inflation came from setVisibility.
 */
package com.alibaba.wireless.widget.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alibaba.wireless.divinelib.R;

import java.lang.ref.WeakReference;

/**
 * Like a ViewStub: stands in the layout, invisible and sized zero, until it is made visible or
 * inflate() is called; then the layout it names (mLayoutResource or onCreateView()) takes its
 * place in the parent. reduce() puts the stub back.
 */
public class AlibabaViewStub extends View {
    public static final int STUB_TAG_ID = R.id.alibaba_view_stub_tag;
    public static final int COMMON_VIEW_TAG = R.id.alibaba_common_view_tag;

    protected Context mContext;
    /** The Activity the stub lives in, when its context is one (else null). */
    protected Activity mActivity;
    protected int mLayoutResource;
    protected View mInflatedView;
    /**
     * Weak handle read by getContentView. reduce clears it, while mInflatedView keeps the view for
     * reuse.
     */
    protected WeakReference<View> mInflatedViewRef;
    protected OnInflateListener mInflateListener;

    public AlibabaViewStub(Activity context) {
        super(context);
        initialize(context);
    }

    public AlibabaViewStub(Context context, int layoutResource) {
        super(context);
        mLayoutResource = layoutResource;
        initialize(context);
    }

    public AlibabaViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public AlibabaViewStub(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        mContext = context;
        // setVisibility here is the override below. With no content yet and GONE requested, it
        // only hides the stub and does not inflate.
        mActivity = context instanceof Activity ? (Activity) context : null;
        setVisibility(GONE);
        setWillNotDraw(true);
    }

    /**
     * Layout id of the content when none was given; 0 means none.
     */
    protected int onCreateView() {
        return 0;
    }

    /**
     * Called once the content is inflated by setVisibility.
     */
    protected void onCreateInflateView() {
    }

    protected void onFinishChildInflate() {
    }

    protected void onViewShow() {
    }

    protected void onViewDismiss() {
    }

    /**
     * Whether the content is inflated as soon as the stub is attached.
     */
    public boolean shouldAutoInflateChild() {
        return false;
    }

    public void setOnInflateListener(OnInflateListener inflateListener) {
        mInflateListener = inflateListener;
    }

    public void setLayoutResource(int layoutResource) {
        mLayoutResource = layoutResource;
    }

    public View getContentView() {
        return mInflatedViewRef != null ? mInflatedViewRef.get() : null;
    }

    public View findViewByID(int id) {
        View content = getContentView();
        return content != null ? content.findViewById(id) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Zero size, so the stub takes no room in the layout before it is replaced.
        setMeasuredDimension(0, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A stub that is attached has a parent, so setVisibility(VISIBLE) can inflate at once.
        if (shouldAutoInflateChild() && getContentView() == null) {
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        View content = getContentView();
        if (content != null) {
            content.setVisibility(visibility);
            if (visibility == VISIBLE) {
                onViewShow();
            } else {
                onViewDismiss();
            }
        } else {
            super.setVisibility(visibility);
            // Inflation needs a ViewGroup parent to splice into. GONE never inflates, and without
            // a parent only the stub's own flag changes.
            if ((visibility == VISIBLE || visibility == INVISIBLE) && mContext != null && getParent() instanceof ViewGroup) {
                inflate();
                onCreateInflateView();
            }
        }
    }

    public View inflate() {
        final ViewParent viewParent = getParent();
        // The hook is consulted before the parent check, and its id is stored, so it is asked only
        // once as long as it returns nonzero.
        if (mLayoutResource == 0) {
            mLayoutResource = onCreateView();
        }
        if (viewParent == null || !(viewParent instanceof ViewGroup)) {
            throw new IllegalStateException("ViewStub must have a non-null ViewGroup viewParent");
        }
        if (mLayoutResource == 0) {
            throw new IllegalArgumentException("ViewStub must have a valid layoutResource");
        }
        final ViewGroup parent = (ViewGroup) viewParent;
        final View view;
        if (mInflatedView == null) {
            // attachToRoot is false, so the parent only supplies the LayoutParams type; the view
            // is added below at the stub's index.
            view = LayoutInflater.from(mContext).inflate(mLayoutResource, parent, false);
        } else {
            view = mInflatedView;
            // A reused view may still sit in a parent, and addView would throw
            // IllegalStateException for a view that already has one.
            removeParent(view);
        }
        // The index is read before the stub is removed. For example, a stub at index 2 leaves the
        // content at index 2.
        int index = parent.indexOfChild(this);
        parent.removeViewInLayout(this);
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            parent.addView(view, index, layoutParams);
        } else {
            parent.addView(view, index);
        }
        // The tag lets code that holds only the content find its stub.
        view.setTag(STUB_TAG_ID, this);
        mInflatedViewRef = new WeakReference<View>(view);
        mInflatedView = view;
        onViewShow();
        if (mInflateListener != null) {
            mInflateListener.onInflate(this, view);
        }
        onFinishChildInflate();
        return view;
    }

    /**
     * Puts the stub back in the place of the inflated view.
     */
    protected void reduce(View inflatedView) {
        ViewParent viewParent = inflatedView.getParent();
        if (viewParent instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) viewParent;
            int index = parent.indexOfChild(inflatedView);
            parent.removeViewInLayout(inflatedView);
            // The stub is detached from any parent it has before being re-added, and it takes the
            // content's LayoutParams.
            removeParent(this);
            ViewGroup.LayoutParams layoutParams = inflatedView.getLayoutParams();
            if (layoutParams != null) {
                parent.addView(this, index, layoutParams);
            } else {
                parent.addView(this, index);
            }
            // The reference is cleared only when the content had a ViewGroup parent; otherwise it
            // stays and nothing moves.
            mInflatedViewRef = null;
        }
    }

    protected void removeParent(View view) {
        ViewParent viewParent = view.getParent();
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(view);
        }
    }

    public interface OnInflateListener {
        void onInflate(AlibabaViewStub stub, View inflated);
    }
}
