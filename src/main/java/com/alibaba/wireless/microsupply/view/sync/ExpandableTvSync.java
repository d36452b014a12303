/*
 * Syncs the "text" attribute from the view model into an ExpandableTextView each time the bound
 * value changes. Null values are skipped.
 */
package com.alibaba.wireless.microsupply.view.sync;

import android.view.View;

import com.alibaba.wireless.microsupply.view.widget.ExpandableTextView;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;

public class ExpandableTvSync extends ViewSync {
    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("text", new ISyncToView() {
            @Override
            public void syncToView(View view, String xPath, IViewModel iViewModel, Object o) {
                Object text = AttributeUtil.getAttrValue(xPath, iViewModel);
                // A null value leaves the previous text in place instead of clearing it.
                if (null != text) {
                    ExpandableTextView tv = (ExpandableTextView) view;
                    // A CharSequence is passed as is so styled text keeps its spans; any other
                    // object is shown by its toString, for example the Integer 5 shows as "5".
                    if (text instanceof CharSequence) {
                        tv.setText((CharSequence) text);
                    } else {
                        tv.setText(text.toString());
                    }
                }
            }
        });
    }
}
