/*
 * Base for per-widget syncers that keep view attributes and view-model paths in step. Subclasses
 * register handlers in buildSyncs through bind, which files each one by attribute name in one of
 * two maps: view handlers push model values into the view, and model handlers carry user input
 * back. syncToView walks an event's attributes and runs the matching view handlers.
 */
package com.alibaba.wireless.mvvm.sync;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.IAttributesSync;
import com.alibaba.wireless.mvvm.binding.ISyncToModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.model.ValueXPath;
import com.alibaba.wireless.mvvm.support.BindContext;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

abstract public class AbsAttributesSync implements IAttributesSync{

    private Map<String,ISyncToView> viewSyncMap = new HashMap<String,ISyncToView>();
    private Map<String,ISyncToModel> modelSyncMap = new HashMap<>();

    /**
     * buildSyncs runs from this constructor, before any subclass field initialisers, so overrides
     * must not depend on subclass fields.
     */
    public AbsAttributesSync(){
        buildSyncs();
    }

    /*
     *只关注注册的属性
     * */
    abstract protected void buildSyncs();


    @Override
    public IAttributesSync bind(String attr,ISyncToView isyncer){
        // Binding the same attribute twice replaces the earlier handler; returning this lets calls
        // chain.
        viewSyncMap.put(attr,isyncer);
        return this;
    }

    @Override
    public IAttributesSync bind(String attr,ISyncToModel isyncer){
        modelSyncMap.put(attr,isyncer);
        return this;
    }


    @Override
    public void onCreateView(AttributeEvent attributeEvent,BindContext bindContext) {

    }

    @Override
    public ISyncToView getSyncToView(String key) {
        return key == null ? null : viewSyncMap.get(key);
    }

    @Override
    public ISyncToModel getSyncToModel(String key) {
        return key == null ? null : modelSyncMap.get(key);
    }

    @Override
    public void syncToView(AttributeEvent attributeEvent, IViewModel viewModel,String changePath) {
        Set<String> keys = attributeEvent.getAttributes().keySet();
        for(String key : keys){
            ISyncToView isyncer = viewSyncMap.get(key);
            String xpath = attributeEvent.getValueXPath(key);
            // Attributes with no view handler are skipped, as are those whose bound path does not
            // cross changePath according to ValueXPath; matching handlers get null as change data.
            if(isyncer != null && new ValueXPath(xpath).cross(changePath)) {
                isyncer.syncToView(attributeEvent.getView(),xpath, viewModel,null);
            }
        }
    }
}
