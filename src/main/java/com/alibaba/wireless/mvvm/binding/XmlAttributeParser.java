/*
 * Turns the binding attributes a view was inflated with into bindings registered with the bind
 * context's sync manager. parse collects the values found in the binding namespace. performBinding
 * then sorts each one by name into an animation binding, an event binding when the register knows
 * the event, or an entry in a single shared attribute binding that is bound after the loop.
 */
package com.alibaba.wireless.mvvm.binding;

import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.alibaba.wireless.mvvm.constant.MVVMConstant;
import com.alibaba.wireless.mvvm.support.BindContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class XmlAttributeParser {

    public static final String ROBOBINDING_NAMESPACE = "http://alibaba/com.alibaba.wireless.wireless/android";
    private BindContext bindContext;

    public XmlAttributeParser(BindContext bindContext){
        this.bindContext = bindContext;
    }

    public void performBinding(View view, AttributeSet attributeSet) {
        // Nothing is bound, not even an empty attribute binding, when the view has no binding
        // attributes.
        HashMap<String,String> resMap = parse(attributeSet);
        if(!resMap.isEmpty()){
            AttributesBinding attributeBinding = new AttributesBinding(view,bindContext);
            // HashMap iteration order is unspecified, so bindings are not made in the order the
            // attributes appear in XML.
            Iterator iterator = resMap.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry<String,String> entry = (Map.Entry)iterator.next();
                //属性名进行一次小写化，达到大小写都ok的效果
                String attrName = entry.getKey().toLowerCase();
                // Any lowercased name starting with "anim" is an animation whose value is
                // "holderText;duration". For example, "x;300" gives holder text "x" and time 300,
                // while "x" alone uses the default of 100.
                if(attrName.startsWith(MVVMConstant.ANIM)){
                    //开始处理动画
                    String value = entry.getValue();
                    String[] valueParts = value.split(";");
                    // split drops trailing empty strings, so a value made only of semicolons gives
                    // zero parts and is skipped.
                    if(valueParts.length == 0){
                        //分析字符串失败
                        continue;
                    }
                    String propertyValuesHolderText = valueParts[0].trim();
                    int time = 100;
                    if(valueParts.length >= 2){
                        // A non-numeric duration throws NumberFormatException, which this branch
                        // does not catch.
                        time = Integer.parseInt(valueParts[1].trim());
                    }
                    //得到一个动画
                    AnimateBinding animateBinding = new AnimateBinding(attrName,view,propertyValuesHolderText,time,bindContext.iViewModel);

                    bindContext.syncManager.bind(animateBinding);
                }else if(SyncManager.REGISTER.containEventType(attrName)){
                    //处理事件
                    try {
                        // The event name was matched in lowercase, the same form SyncRegister
                        // stores it in.
                        String eventPath = entry.getValue();
                        EventBinding eventBinding = new EventBinding(view, eventPath, attrName, bindContext);
                        bindContext.syncManager.bind(eventBinding);
                    }catch (IllegalArgumentException e){
                        Log.w("MVVM",entry.getValue() + " not a valid event");
                    }
                } else {
                    //属性
                    try {
                        // Attributes keep the key's original case here, unlike the animation and
                        // event branches.
                        String viewAttributeName = entry.getKey();
                        String identifier = entry.getValue();
                        attributeBinding.addBinding(viewAttributeName,identifier);
                    }catch (IllegalArgumentException e){
                        Log.w("MVVM",attrName + " not a valid attribute");
                    }
                }
            }

            bindContext.syncManager.bind(attributeBinding);

        }
    }

    private HashMap<String,String> parse(AttributeSet attributeSet){
        HashMap<String,String> resMap = new HashMap<String,String>();
        for (int i=0; i<attributeSet.getAttributeCount(); i++) {
            String attr = attributeSet.getAttributeName(i);
            // The "bind:" prefix is stripped before the namespace lookup, so the value is fetched
            // under the bare name.
            if (attr.startsWith("bind:")) {
                //去掉前缀
                attr = attr.substring(5);
            }

            // Only attributes present in the binding namespace yield a value. Others return null
            // and are dropped, and a repeated name keeps the last value read.
            String value = attributeSet.getAttributeValue(ROBOBINDING_NAMESPACE,attr);
            if (value != null) {
                resMap.put(attr,value);
            }
        }
        return  resMap;
    }
}
