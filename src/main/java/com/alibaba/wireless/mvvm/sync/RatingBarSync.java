/*
 * Binds a RatingBar's "rate" attribute to a view-model value parsed as a float; it extends the
 * abstract base directly, so no generic view attributes are registered.
 */
package com.alibaba.wireless.mvvm.sync;

import android.util.Log;
import android.view.View;
import android.widget.RatingBar;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;

public class RatingBarSync extends AbsAttributesSync{

    private static final String TAG = RatingBarSync.class.getSimpleName();

    @Override
    public void buildSyncs() {
        bind("rate", new ISyncToView() {
            @Override
            public void syncToView(View view, String xpath, IViewModel viewModel, Object chanageData) {
                Object data = AttributeUtil.getAttrValue(xpath, viewModel);
                if(data == null){
                    return;
                }
                RatingBar ratingBar = (RatingBar) view;
                try{
                    // Any value type works through toString: Integer 3 gives "3" and a rating of
                    // 3.0, while unparsable text is logged and the rating left unchanged.
                    ratingBar.setRating(Float.parseFloat(data.toString()));
                }catch (NumberFormatException e){
                    Log.e(TAG, "you have set a unformatable value", e);
                }
            }
        });
    }
}
