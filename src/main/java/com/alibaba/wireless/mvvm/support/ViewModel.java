/*
 * Holds a data model, a map from xpath to observable field built from it, and an event bus that is
 * kept across data updates. updateData swaps the model and rebuilds the map, so getValue always
 * reads fields built from the latest data.
 */
package com.alibaba.wireless.mvvm.support;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ViewModel implements IViewModel {

    private  EventBus eventBus ;
    private Object dataModel;
    private Map<String,IObserableField> obFields = new HashMap<String,IObserableField>();

    public ViewModel(){
        eventBus = new EventBus();

    }

    public ViewModel(Object dataModel){
        this.dataModel = dataModel;
        eventBus = new EventBus();
        this.obFields = buildObservableFields();
    }

    public void updateData(Object newData){
        dataModel = newData;
        obFields = buildObservableFields();
    }

    /**
     * A ViewModelPOJO supplies its own map, which is returned as is, so fields later added to it
     * are visible through getValue. Any other object is converted with POJOBuilder, and a null
     * model gives an empty map.
     */
    public Map<String,IObserableField> buildObservableFields(){
        Map<String,IObserableField> obFields = new HashMap<String, IObserableField>();
        if(dataModel != null){
            if(dataModel instanceof ViewModelPOJO ){
                obFields = ((ViewModelPOJO)dataModel).getObFields();
            }else{
                obFields = POJOBuilder.build(dataModel).getObFields();
            }
        }

        return obFields;
    }

    @Override
    public IObserableField getValue(String xpath) {
        if(xpath == null)
            return null;
        return obFields.get(xpath);
    }

    @Override
    public EventBus getEventBus() {
        return eventBus;
    }

    public Object getDataModel(){
        return dataModel;
    }
}
