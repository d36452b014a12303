/*
 * Carries the state shared by one binding pass: the host registered on the event bus, the context
 * and optional parent used for inflation, and the view model and sync manager that BindSupport
 * fills in before inflating.
 */
package com.alibaba.wireless.mvvm.support;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.SyncManager;

public class BindContext {
    /**
     * 当前的Activity或Fragment
     */
    public Object viewHost;
    /**
     * Context
     */
    public Context context;
    /**
     * 布局inflate时使用的父容器
     */
    public ViewGroup parentView;

    public IViewModel iViewModel;

    public SyncManager syncManager;
    /**
     * 列表项 position指示器，方便在list点击事件中获取显示
     */
    public PositionHolder position;
    /**
     * 当前操作的xpath
     */
    public String currentXpath;

    public BindContext(Object host,Context context){
        this(host,context,null);
    }
    /**
     * The activity serves as both host and context, and parentView stays null, so the layout is
     * inflated without a parent.
     */
    public BindContext(Activity host){
        this.viewHost = host;
        this.context = host;
    }
    public BindContext(Object host,Context context,ViewGroup parent){
        this.viewHost = host;
        this.context = context;
        this.parentView = parent;
    }

}
