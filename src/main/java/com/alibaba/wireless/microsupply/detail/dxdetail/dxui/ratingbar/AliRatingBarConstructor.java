/*
 * Lets Dinamic templates use a star rating bar. It creates the bar with full and empty star
 * images; when the attribute list names "dScore", it parses that string value as a float and sets
 * it as the rating on a five-star scale.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.dxui.ratingbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.wireless.microsupply.detail.R;
import com.alibaba.wireless.microsupply.detail.dxdetail.widget.AliRatingBar;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.android.dinamic.model.DinamicParams;

import java.util.ArrayList;
import java.util.Map;

public class AliRatingBarConstructor extends DinamicViewAdvancedConstructor {


    @Override
    public View initializeView(String s, Context context, AttributeSet attributeSet){
        AliRatingBar ratingBar = new AliRatingBar(context);
        ratingBar.setStarImageResources(R.drawable.rating_star_full,R.drawable.rating_star_empty);
        return ratingBar;
    }

    @Override
    public void setAttributes(View widget, Map<String,Object> oldAttrs, ArrayList<String> attributeList, DinamicParams params){
        super.setAttributes(widget, oldAttrs, attributeList, params);
        AliRatingBar ratingBar = (AliRatingBar) widget;
        // The value is read from oldAttrs only when the attribute list names dScore.
        if (attributeList.contains("dScore")) {
            String score = (String) oldAttrs.get("dScore");
            // A missing or empty score returns early, leaving both the maximum and the rating as
            // they were.
            if (TextUtils.isEmpty(score)) {
                return;
            }
            // The maximum is fixed at 5 before the rating is applied, so a score of "3.5" shows
            // three and a half of five stars.
            ratingBar.setMaxRating(5);
            try {
                ratingBar.setRating(Float.parseFloat(score));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
