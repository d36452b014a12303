/*
 * Hosts at most one common view at a time inside a FrameLayout, whose own layout comes from the
 * subclass's onCreateView. show(type) looks the view up through CommonViewManager and detaches
 * whatever view was shown before. It then adds the new view at full size and remembers it through
 * a weak reference, together with its type. dismiss(type) removes the view only when the type
 * matches the one last shown.
 */
package com.alibaba.wireless.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * Alibaba Common view、
 * 异常视图基类
 *
 */
public abstract class AlibabaCommonView extends FrameLayout implements ICommonView {
    protected Context mContext;
    protected WeakReference<View> mCommonViewRef;
    protected String mCommonViewType = "";

    public AlibabaCommonView(Context context) {
        super(context);
        initialize(context);
    }

    public AlibabaCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public AlibabaCommonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * 初始化View、加载onCreateView返回的布局
     *
     * @param context context
     */
    private void initialize(Context context) {
        // Runs from every constructor, so onCreateView is called before subclass field
        // initializers have run. A layout id of 0 or below inflates nothing.
        this.mContext = context;

        LayoutInflater inflater = LayoutInflater.from(mContext);
        int layoutResource = onCreateView();

        if (layoutResource > 0) {
            inflater.inflate(layoutResource, this);
        }
    }

    @Override
    public BaseCommonView show(String type) {
        BaseCommonView childView = null;

        // A null or empty type returns null and leaves the current view untouched; so does a type
        // the manager does not know.
        if (!TextUtils.isEmpty(type)) {
            View commonView = findCommonViewByType(type);

            Log.i("BaseCommonView", type + String.valueOf(commonView));
            if (commonView != null) {
                setupCommonView(commonView);
                mCommonViewType = type;
                // Views that the manager returns must implement BaseCommonView, or this cast
                // throws ClassCastException after the view is already attached.
                childView = (BaseCommonView) commonView;
            }
        }

        return childView;
    }

    /**
     * 根据Type隐藏异常视图
     *
     * @param type 异常视图类型
     */
    @Override
    public void dismiss(String type) {
        // Dismissing a type other than the last one shown leaves the current view in place.
        // mCommonViewType is not cleared on removal, so a repeated dismiss finds no reference and
        // does nothing.
        if (!TextUtils.isEmpty(type) && mCommonViewType.equals(type)) {
            removeCurrentRefView();
        }
    }

    protected View findCommonViewByType(String type) {
        return CommonViewManager.get(type);
    }

    /**
     * onCreate
     *
     * @return This override method should return Layout Resource ID; such as R.layout.xxxxx
     */
    protected abstract int onCreateView();

    /**
     * 移除当前的引用
     */
    private void removeCurrentRefView() {
        // Does nothing when no view is attached or the weakly held view has been collected.
        if (null != mCommonViewRef && null != mCommonViewRef.get()) {

            try {
                View view = mCommonViewRef.get();
                view.setVisibility(GONE);

                if (view instanceof ICommonView) {
                    ((ICommonView) mCommonViewRef.get()).dismiss();
                }
            } catch (ClassCastException e) {
                e.printStackTrace();
            }

            // The reference is cleared after removal, so the next show or dismiss starts from an
            // empty slot.
            removeView(mCommonViewRef.get());
            mCommonViewRef = null;
        }
    }

    /**
     * 设置Common View
     *
     * @param view
     */
    private void setupCommonView(View view) {
        // The previous view is hidden and removed first, which keeps at most one common view in
        // this container.
        removeCurrentRefView();

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(view, params);

        // 查找最新加入的View
        int newIndex = indexOfChild(view);
        view.setVisibility(VISIBLE);
        // Looks the just-added view up by its index, which returns the same view object that was
        // added.
        View newCommonViewGroup = getChildAt(newIndex);

        mCommonViewRef = new WeakReference<View>(newCommonViewGroup);
    }
}
