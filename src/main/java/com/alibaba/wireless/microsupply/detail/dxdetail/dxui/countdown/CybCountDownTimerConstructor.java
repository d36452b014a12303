/*
 * Lets the Dinamic template engine create and configure CybCountDownView widgets. initializeView
 * builds the view. setAttributes first lets the base class apply its own properties, then reads
 * from propertyMap only the keys listed in keys, converts each string value and pushes it into the
 * view. The remaining time is countDownBatchEndTime minus either countDownCurrentTime or the
 * device clock, and the view starts its timer from that.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.dxui.countdown;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.android.dinamic.model.DinamicParams;
import com.taobao.android.dinamic.property.ScreenTool;

import java.util.ArrayList;
import java.util.Map;

/**
 * 采购开放给DX渲染计数器
 */
public class CybCountDownTimerConstructor extends DinamicViewAdvancedConstructor {

    @Override
    public View initializeView(String name, Context context, AttributeSet attributeSet) {
        return new CybCountDownView(context, attributeSet);
    }

    @Override
    public void setAttributes(View view, Map<String, Object> propertyMap, ArrayList<String> keys, DinamicParams
            dinamicParams) {
        super.setAttributes(view, propertyMap, keys, dinamicParams);

        CybCountDownView countDownView = ((CybCountDownView) view);
        // Each value is cast to String; dOfferId must parse as a long, or Long.parseLong throws.
        if (keys.contains("dOfferId")) {
            countDownView.setOfferId(Long.parseLong((String) propertyMap.get("dOfferId")));
        }
        // A change to either time key recomputes the remaining duration from both values, so the
        // two are always read together.
        if (keys.contains("countDownCurrentTime") || keys.contains("countDownBatchEndTime")) {
            setFutureTime(countDownView, (String) propertyMap.get("countDownBatchEndTime"), (String)propertyMap.get("countDownCurrentTime"));
        }
        if (keys.contains("dTextColor")) {
            setTextColor(countDownView, (String) propertyMap.get("dTextColor"));
        }
        if (keys.contains("dTextSize")) {
            setTextSize(countDownView, (String) propertyMap.get("dTextSize"));
        }
        if (keys.contains("dTextBackgroundColor")) {
            setTextBackgroundColor(countDownView, (String) propertyMap.get("dTextBackgroundColor"));
        }

        if (keys.contains("dSubTextColor")) {
            setSubTextColor(countDownView, (String) propertyMap.get("dSubTextColor"));
        }


        if (keys.contains("dItemWidth")) {
            String dpSize = ((String) propertyMap.get("dItemWidth"));
            if (!TextUtils.isEmpty(dpSize)) {
                // The dp value is scaled by 7/3 first: dItemWidth "12" gives 12 * 7/3 = 28, which
                // is passed to DisplayUtil.dipToPixel; a non-integer string makes parseInt throw.
                countDownView.setItemWidth(
                        DisplayUtil.dipToPixel(Integer.parseInt(dpSize) * (7 / 3f)));
            }
        }

        if (keys.contains("dDayColonWidth")) {
        }


    }

    public void setTextSize(CybCountDownView view, String textSize) {
        if (!TextUtils.isEmpty(textSize)) {
            // When getPx yields -1, the same value passed as its third argument, the text is set
            // to 12 dip; any other result is applied as pixels.
            int size = ScreenTool.getPx(AppUtil.getApplication(), textSize, -1);
            if (size == -1) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            } else {
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
    }

    public void setTextColor(CybCountDownView view, String textColor) {
        if (!TextUtils.isEmpty(textColor)) {
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse; empty
            // strings are skipped before it is called.
            view.setTextColor(Color.parseColor(textColor));
        }
    }

    public void setTextBackgroundColor(CybCountDownView view, String textColor) {
        if (!TextUtils.isEmpty(textColor)) {
            view.setTextBackgroundColor(Color.parseColor(textColor));
        }
    }

    public void setSubTextColor(CybCountDownView view, String textColor) {
        if (!TextUtils.isEmpty(textColor)) {
            view.setSubTextColor(Color.parseColor(textColor));
        }
    }

    /**
     * Both strings must be numeric, or Long.valueOf throws. With futureTime "1500" and currentTime
     * "900" the view gets 600; a result of zero or less is ignored by setFuture.
     */
    public void setFutureTime(CybCountDownView view, String futureTime, String currentTime) {
        if (!TextUtils.isEmpty(currentTime)) {
            view.setFuture(Long.valueOf(futureTime) - Long.valueOf(currentTime));
        } else {
            // Without a reference time the device clock is used, so futureTime must be in epoch
            // milliseconds for the difference to make sense.
            view.setFuture(Long.valueOf(futureTime) - System.currentTimeMillis());
        }

    }


}
