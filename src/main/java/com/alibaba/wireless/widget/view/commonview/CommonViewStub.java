/*
 * Swaps a registered common view into this stub's slot in its parent ViewGroup, and swaps the
 * stub's own content back on dismiss. show looks the view up by type in CommonViewManager and
 * dismisses any common view already shown. It passes any still-attached inflated view to reduce,
 * then puts the common view at the stub's index with the stub's layout params. dismiss reverses
 * this and restores mInflatedView if set, otherwise the stub itself. mCommonViewRef and
 * mCommonViewType hold what is shown between the two calls.
 */
package com.alibaba.wireless.widget.view.commonview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alibaba.wireless.widget.view.AlibabaViewStub;
import com.alibaba.wireless.widget.view.BaseCommonView;
import com.alibaba.wireless.widget.view.CommonViewManager;
import com.alibaba.wireless.widget.view.ICommonView;

import java.lang.ref.WeakReference;

/**
 * 使用ViewStub 来实现CommonView
 */
public class CommonViewStub extends AlibabaViewStub implements ICommonView {

    /**
     * Weak reference to the common view now placed in the parent; null after dismiss or before any
     * show.
     */
    protected WeakReference<View> mCommonViewRef;

    /**
     * Type key of the shown view; reset on dismiss and never null, so the equals call in
     * dismiss(String) cannot throw.
     */
    protected String mCommonViewType = "";

    public CommonViewStub(Activity context) {
        super(context);
    }

    public CommonViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonViewStub(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
    }

    public CommonViewStub(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    @Override
    public BaseCommonView show(String commonViewType) {
        return inflateCommonView(commonViewType);
    }

    @Override
    public void dismiss(String commonViewType) {
        // A request naming a type other than the last one shown is ignored, so callers cannot
        // remove a view they did not open.
        if (mCommonViewType.equals(commonViewType)) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Acts only while a common view is still referenced and attached to a parent.
        if (mCommonViewRef != null && mCommonViewRef.get() != null && mCommonViewRef.get().getParent() != null) {
            View commonView = mCommonViewRef.get();
            ViewParent viewParent = commonView.getParent();
            if (viewParent != null && viewParent instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) viewParent;
                // The index is read before removal so the restored view goes back into the same
                // slot.
                int index = parent.indexOfChild(commonView);
                parent.removeViewInLayout(commonView);
                ((BaseCommonView) commonView).dismissView();
                // The stub's own layout params are reused; show gave the same params to the common
                // view.
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                // If the stub had been inflated, its inflated content is restored; otherwise the
                // stub itself goes back in.
                View childView = mInflatedView != null ? mInflatedView : CommonViewStub.this;
                if (layoutParams != null) {
                    parent.addView(childView, index, layoutParams);
                } else {
                    parent.addView(childView, index);
                }

                // Clears the link and the type so a later show or dismiss(type) sees nothing
                // shown.
                commonView.setTag(COMMON_VIEW_TAG, null);
                mCommonViewRef = null;
                mCommonViewType = "";

                // When inflated content was restored, it is re-tagged and referenced again, so the
                // next show finds it attached and passes it to reduce.
                if (childView != this) {
                    childView.setTag(STUB_TAG_ID, this);
                    mInflatedViewRef = new WeakReference<View>(childView);
                }
            }
        }
    }

    private BaseCommonView inflateCommonView(String commonViewType) {
        // Fails fast with IllegalStateException when no view is registered for the type.
        View commonView = CommonViewManager.get(commonViewType);
        if (commonView == null) {
            throw new IllegalStateException("do not find CommonView type is:" + commonViewType);
        }

        // An already shown common view is dismissed first, putting the stub's content back before
        // the new one is placed.
        if (mCommonViewRef != null && mCommonViewRef.get() != null && mCommonViewRef.get().getParent() != null) {
            dismiss(mCommonViewType);
        }

        // Inflated content still in the hierarchy is handed to reduce; the next step needs the
        // stub itself to have a ViewGroup parent.
        if (mInflatedViewRef != null && mInflatedViewRef.get() != null && mInflatedViewRef.get().getParent() != null) {
            reduce(mInflatedViewRef.get());
        }

        ViewParent viewParent = getParent();
        if (viewParent == null || !(viewParent instanceof ViewGroup)) {
            throw new IllegalStateException("CommonView must have a non-null ViewGroup viewParent");
        }

        ViewGroup parent = (ViewGroup) viewParent;
        // Example: if the stub is child 2 of its parent, the common view is added at index 2.
        int index = parent.indexOfChild(CommonViewStub.this);
        parent.removeViewInLayout(CommonViewStub.this);

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            parent.addView(commonView, index, layoutParams);
        } else {
            parent.addView(commonView, index);
        }

        ((BaseCommonView) commonView).showView();
        // The tag links the common view back to this stub.
        commonView.setTag(COMMON_VIEW_TAG, this);

        // Recorded last, so a failure above leaves the previous state cleared rather than half
        // set.
        mCommonViewRef = new WeakReference<View>(commonView);
        mCommonViewType = commonViewType;

        return (BaseCommonView) commonView;
    }
}
