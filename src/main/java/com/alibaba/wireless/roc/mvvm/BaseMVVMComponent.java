package com.alibaba.wireless.roc.mvvm;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.support.mtop.LocalModelSupport;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.ComponentData;

/**
 * A component whose view is a layout bound (MVVM) to its data: the layout's bindings read the component's data.
 */
public abstract class BaseMVVMComponent<T extends ComponentData> extends RocUIComponent<T> {

    protected LocalModelSupport mModel = new LocalModelSupport();

    public BaseMVVMComponent(Context context) {
        super(context);
    }

    public abstract int getLayoutId();

    @Override
    public View createView() {
        if (getLayoutId() == 0) {
            return new FrameLayout(mContext);
        }
        BindService bindService = ServiceManager.get(BindService.class);
        return bindService.bind(new BindContext(this, mContext), getLayoutId(), mModel.getViewModel());
    }

    /**
     * Applies the component's display state (shown or hidden) to its view.
     */
    protected void bindStyle() {
        if (mHost != null && mRocComponent != null) {
            mHost.setVisibility(mRocComponent.mVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onDataChange() {
        if (mData != null) {
            mModel.setData(mData);
        }
    }
}
