// Stand-in for the Dinamic template SDK (not served): base of the app's constructors of custom template views; makes the view and applies the template's attributes to it.
package com.taobao.android.dinamic.dinamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.android.dinamic.model.DinamicParams;

import java.util.ArrayList;
import java.util.Map;

public abstract class DinamicViewAdvancedConstructor {

    public View initializeView(String name, Context context, AttributeSet attrs) {
        return new View(context, attrs);
    }

    /** attributes: the template's attribute values; changedKeys: those changed in this binding. */
    public void setAttributes(View view, Map<String, Object> attributes, ArrayList<String> changedKeys, DinamicParams params) {
    }
}
