/*
 * Receivers list payload that also carries its bound view list. build turns raw rows into view
 * models, and headVisible tells the header whether any rows exist.
 */
package com.alibaba.wireless.microsupply.business.receivers.mtop;

import android.view.View;

import com.alibaba.wireless.microsupply.business.order.mtop.recognize.RecognizeResult;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ReceiversResponseData implements IMTOPDataObject {
    /**
     * Both lists start empty rather than null.
     */
    public List<RecognizeResult> resultList = new ArrayList<>();
    public OBListField list = new OBListField();
    public boolean last;

    @UIField(bindKey = "headVisible")
    public int getVisible(){
        if(resultList != null && resultList.size() != 0){
            return View.VISIBLE;
        }
        return View.GONE;
    }

    public void build(long offset){
        List<ViewModelPOJO> addList = new ArrayList<>();
        int begin = 0;
        // With a nonzero offset, only rows beyond the current view list are built. Example: 20
        // view models and 35 rows builds rows 20 to 34 and appends those 15.
        if(offset != 0) {
            begin = list.get().size();
        }
        for(int i = begin; i < resultList.size(); i++){
            addList.add(POJOBuilder.build(resultList.get(i)));
        }
        if(offset == 0){
            list.set(addList);
        } else{
            list.addAll(addList);
        }
    }
}
