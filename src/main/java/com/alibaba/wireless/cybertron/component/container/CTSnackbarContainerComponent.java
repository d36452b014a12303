package com.alibaba.wireless.cybertron.component.container;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar of child components one under the other (e.g. the action bar at the bottom of a share page). Its data can
 * be changed from outside (setData); the children are then drawn again with it.
 */
public class CTSnackbarContainerComponent extends RocUIComponent<DinamicComponentData> implements ICTContainerComponent {

    protected List<RocUIComponent> mUIComponents = new ArrayList<RocUIComponent>();
    private LinearLayout mContainer;

    public CTSnackbarContainerComponent(Context context) {
        super(context);
    }

    @Override
    public Class<DinamicComponentData> getTransferClass() {
        return DinamicComponentData.class;
    }

    @Override
    public void setChildComponents(List<RocUIComponent> children) {
        mUIComponents = children == null ? new ArrayList<RocUIComponent>() : children;
        if (mContainer != null) {
            initView();
        }
    }

    @Override
    protected View createView() {
        mContainer = new LinearLayout(mContext);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        return mContainer;
    }

    @Override
    protected void initView() {
        mContainer.removeAllViews();
        for (RocUIComponent child : mUIComponents) {
            View view = child.getView();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mContainer.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** the data again: each child is given it and draws itself anew */
    public void setData(JSONObject data) {
        bindData(data);
        for (RocUIComponent child : mUIComponents) {
            child.bindData(data);
        }
    }
}
