/*
 * Base class for all view models here, holding the page's model, its view, a private event bus and
 * a map of observable fields keyed by path. The map is rebuilt as a whole from this object's
 * fields, and lookups by path read from it. Subclasses fill their values in onBindObservableValues
 * before the map is rebuilt.
 */
package com.alibaba.wireless.microsupply.mvvm.viewmodel;

import com.alibaba.wireless.microsupply.mvvm.model.ASupportModel;
import com.alibaba.wireless.microsupply.mvvm.view.IView;
import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.event.LifecycleEvent;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc 视图模型基类
 */
public abstract class ASupportVM<Data, Model extends ASupportModel<Data>> implements IViewModel {
    // 可观察属性值存储
    private Map<String, IObserableField> mObFields = new HashMap<String, IObserableField>();
    // 视图模型所对应的数据Model对象
    private Model mModel;
    // 页面对应视图模型的事件总线
    private EventBus mEventBus = new EventBus();
    // 该页面对应的IView
    private IView mView;

    /**
     * 创建可观察属性值列表(ObFields)
     */
    public void buildObservableFields() {
        // Replaces the whole map rather than updating it, so getValue only sees fields present at
        // the latest rebuild.
        mObFields = POJOBuilder.build(this).getObFields();
    }

    @Override
    public final IObserableField getValue(String xpath) {
        // A null path or a path missing from the map gives null.
        return xpath == null ? null : mObFields.get(xpath);
    }

    @Override
    public final EventBus getEventBus() {
        return mEventBus;
    }

    public final void notifySyncManager() {
        // Posts to this view model's own bus, so only subscribers registered on it hear that data
        // was loaded.
        getEventBus().post(new LifecycleEvent(LifecycleEvent.Action.ON_DATA_LOADED));
    }

    /**
     * Called when the page that owns this view model is destroyed; subclasses release what they hold.
     */
    public void onDestory() {
    }

    public final Map<String, IObserableField> getObFields() {
        return mObFields;
    }

    public final Model getModel() {
        return mModel;
    }

    public final void setModel(Model model) {
        this.mModel = model;
    }

    public final IView getView() {
        return mView;
    }

    public final void setView(IView view) {
        this.mView = view;
    }

    public abstract void onBindObservableValues();
}
