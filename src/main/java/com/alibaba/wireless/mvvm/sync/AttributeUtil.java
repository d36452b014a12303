/*
 * Reads bound values out of a view model and turns layout references into Android layout resource
 * ids.
 */
package com.alibaba.wireless.mvvm.sync;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.event.AttributeEvent;

public class AttributeUtil {
    public static Object getAttrValue(String xpath, IViewModel viewModel) {
        IObserableField iObserableField = viewModel.getValue(xpath);
        // A path the view model cannot resolve yields null rather than an exception.
        return iObserableField == null ? null : iObserableField.get();
    }

    /**
     * 获取某个节点的属性值
     * @param attr
     * @param attributeEvent
     * @param iViewModel
     * @return
     */
    public static Object getAttrValue(String attr, AttributeEvent attributeEvent, IViewModel iViewModel) {
        // The attribute name is first mapped to its bound path through the event, then resolved as
        // in the two-argument overload.
        String xpath = attributeEvent.getValueXPath(attr);
        IObserableField iObserableField = iViewModel.getValue(xpath);
        return iObserableField == null ? null : iObserableField.get();
    }


    /**
     * 获取某个节点的属性值,明确这个属性为layoutId
     * @param attr
     * @param attributeEvent
     * @param iViewModel
     * @return
     */
    public static int getLayoutId(String attr, AttributeEvent attributeEvent, IViewModel iViewModel) {
        int result = 0;
        Object object = getAttrValue(attr,attributeEvent,iViewModel);
        // An unbound or null value gives 0, which Android never uses as a valid resource id.
        if(object == null){
            return result;
        }

        if((object instanceof Integer)){
            result = (Integer) object;
        }else{
            View view = attributeEvent.getView();
            // Any non-Integer value must be a String starting with "@layout/"; for
            // "@layout/item_card" the name "item_card" is looked up in the app's own package, and
            // getIdentifier returns 0 when no such layout exists.
            String layoutIdExpress = (String) object;
            String layoutIdName = layoutIdExpress.substring("@layout/".length(),layoutIdExpress.length());
            result = view.getContext().getResources().getIdentifier(layoutIdName, "layout", view.getContext().getPackageName());
        }
        return result;
    }


    public static int getLayoutId(String layoutIdExpress,Context context) {
        int result = 0;
        // The input must begin with "@layout/", since exactly that many leading characters are cut
        // off before the lookup.
        String layoutIdName = layoutIdExpress.substring("@layout/".length(),layoutIdExpress.length());
        result = context.getResources().getIdentifier(layoutIdName, "layout", context.getPackageName());
        return result;
    }

}
