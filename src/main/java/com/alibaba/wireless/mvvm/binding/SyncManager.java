/*
 * Collects the attribute, event and animation bindings of one screen and drives them in a fixed
 * order. Event bindings run at once against the shared static register. Attribute and animation
 * bindings are stored until onViewCreated, which creates the attribute views and plays animations
 * tagged for view creation. When the view model's event bus posts an ON_DATA_LOADED lifecycle
 * event, each stored attribute key is resolved to an observable field. An AttributeObserver is
 * then attached to that field and its current value is pushed, and any sync-to-model binding is
 * set up.
 */
package com.alibaba.wireless.mvvm.binding;

import android.view.View;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.event.LifecycleEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SyncManager {
    private List<AttributesBinding> attributeBindingsList = new ArrayList<>();
    private List<AnimateBinding> animateBindings = new ArrayList<>();
    private IViewModel iViewModel;
    /**
     * Static, so every SyncManager shares one register of syncs and a registration affects every
     * screen.
     */
    public static SyncRegister REGISTER = new SyncRegister();

    public SyncManager(IViewModel iViewModel) {
        this.iViewModel = iViewModel;
        // Registering on the view model's event bus is what lets onEvent receive lifecycle events.
        iViewModel.getEventBus().register(this);
    }

    /**
     * Bindings without attributes are dropped, so they get neither onCreateView nor field
     * observers.
     */
    public void bind(AttributesBinding attributesBinding) {
        if(attributesBinding.hasAttributes()){
            attributeBindingsList.add(attributesBinding);
        }
    }

    public void bind(EventBinding eventBinding) {
        eventBinding.executeBinding(REGISTER);
    }

    public void bind(AnimateBinding animateBinding) {
        animateBindings.add(animateBinding);
    }

    /**
     * Every attribute binding is created, in insertion order, before any animation runs.
     */
    public void onViewCreated() {
        for (AttributesBinding attributesBinding : attributeBindingsList) {
            attributesBinding.onCreateView(REGISTER);
        }

        //需要判断在页面显示的时候触发，还是由其他事件主动触发 属性名样式：animation_viewCreated 可制定某类事件触发；无后缀在页面显示的时候执行
        for(AnimateBinding animateBinding: animateBindings){
            if(isNeedExecuteAnim(animateBinding.getAttrName(),"viewCreated")){
                animateBinding.executeSync(REGISTER);
            }
        }

    }

    /**
     * Reads the trigger tag from the second underscore-separated part of the name. For example,
     * animation_viewCreated gives viewCreated, and a name with no underscore counts as
     * viewCreated. Only values[1] is checked, so animation_click_x matches the tag click.
     */
    public boolean isNeedExecuteAnim(String attrName,String tag){
        String[] values = attrName.split("_");
        if(values.length < 2){
            return "viewCreated".equals(tag);
        }else{
            return values[1].equals(tag);
        }
    }

    /**
     * PostThread delivers the event on the thread that posted it.
     */
    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onEvent(LifecycleEvent event) {
        // Only data-loaded events trigger binding, and every other lifecycle action is ignored.
        if (event.getAction() == LifecycleEvent.Action.ON_DATA_LOADED) {
            bindAttributesToViewModel();
        }
    }

    public void bindAttributesToViewModel() {
        // A fresh set is made on each pass, so every later load clears old observers again.
        Set<IObserableField> clearedFields = new HashSet<>();
        for (AttributesBinding attributesBinding : attributeBindingsList) {
            for (String bindKey : attributesBinding.getAttributes().keySet()) {
                String xpath = attributesBinding.getAttributes().get(
                        bindKey);
                bindAttributeToViewModel(attributesBinding.getView(), bindKey,
                        xpath, iViewModel, clearedFields);
            }
        }
    }

    /**
     * A key may have a sync-to-view, a sync-to-model, both or neither, and each is looked up and
     * applied independently.
     */
    private void bindAttributeToViewModel(View view, String bindingKey,
            String xpath, IViewModel viewModel, Set<IObserableField> clearedFields) {
        ISyncToView syncToView = findSyncToView(view,
                bindingKey);
        if (syncToView != null) {
            AttributeObserver attributeBinding = new AttributeObserver(view, xpath, viewModel,syncToView);
            // A path the model does not resolve is skipped, and no observer is attached for it.
            IObserableField observableField = viewModel.getValue(xpath);
            if (observableField != null) {
                // Removes the field's old observers once per load, so repeated loads do not stack
                // observers while views sharing the same path all stay bound. The notify then
                // pushes the current value to the view.
                if (clearedFields.add(observableField)) {
                    observableField.deleteObservers();
                }
                observableField.addObserver(attributeBinding);
                observableField.notifyDataChange();
            }
        }

        ISyncToModel syncToModel = findSyncToModel(view,bindingKey);
        if (syncToModel != null) {
            syncToModel.bind(view,xpath,viewModel);
        }
    }

    /**
     * Both finders resolve the IAttributesSync from the view's class hierarchy, then ask it for
     * the strategy for the given key.
     */
    public ISyncToView findSyncToView(View view, String bindingKey) {
        IAttributesSync attributesSync = findAttributeSync(view.getClass());
        return attributesSync.getSyncToView(bindingKey);
    }

    public ISyncToModel findSyncToModel(View view, String bindingKey) {
        IAttributesSync attributesSync = findAttributeSync(view.getClass());
        return attributesSync.getSyncToModel(bindingKey);
    }

    /**
     * Tries each class from the view's own up to, but not including, View. For a subclass of
     * TextView, the subclass is tried first, then TextView, then View's own entry.
     */
    private IAttributesSync findAttributeSync(Class viewClass) {
        for (Class cursor = viewClass; cursor != null
                && View.class != cursor; cursor = cursor
                .getSuperclass()) {
            IAttributesSync attributesSync = REGISTER
                    .getAttributeSync(cursor);
            if (attributesSync != null) {
                return attributesSync;
            }
        }
        IAttributesSync attributesSync = REGISTER
                .getAttributeSync(View.class);
        return attributesSync;
    }

}
