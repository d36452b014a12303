/*
 * Wraps an object together with a map of observable fields keyed by name. addField stores fields
 * under the key prefixed with "$", which is the same form that containField checks.
 */
package com.alibaba.wireless.mvvm.support;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

import java.util.HashMap;
import java.util.Map;

public class ViewModelPOJO<T> {

    private Map<String,IObserableField> obFields;
    private Object pojo;

    public ViewModelPOJO(){
        obFields = new HashMap<String, IObserableField>();

    }

    public ViewModelPOJO(Object pojo){
        obFields = new HashMap<String, IObserableField>();
        this.pojo = pojo;
    }

    public void put(String field,IObserableField value){
        obFields.put(field,value);
    }

    public Map<String, IObserableField> getObFields() {
        return obFields;
    }

    public boolean containField(String key){
        return obFields.containsKey("$"+key);
    }

    public ViewModelPOJO addField(String key,Object value){
        obFields.put("$"+key,new OBField(value));
        return this;
    }

    /**
     * Rebuilds the fields from the wrapped object and copies each value into the field already
     * stored under the same key, so the stored field instances are kept. Keys that are not already
     * present are skipped.
     */
    public void modify(){
        ViewModelPOJO modelPojo = POJOBuilder.build(pojo);
        Map<String, IObserableField> tempObFields = modelPojo.getObFields();
        for(Map.Entry<String, IObserableField> entry: tempObFields.entrySet()) {
            if(obFields.containsKey(entry.getKey())) {
                obFields.get(entry.getKey()).set(entry.getValue().get());
            }
        }
    }

    public T getPojo(){
        return (T) pojo;
    }

}
