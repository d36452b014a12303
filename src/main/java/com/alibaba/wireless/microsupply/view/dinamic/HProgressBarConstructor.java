/*
 * Registers HProgressView with the Dinamic template engine. It builds the view in initializeView
 * and maps the template attributes dProgress, dBackColor, dBackAlpha, dRadius and dDegreeColor
 * onto the view's setters. Every attribute arrives as a string and is parsed here, and each setter
 * calls invalidate so the view redraws with the new values. A value that does not parse is printed
 * and dropped, so the view keeps whatever it had before.
 */
package com.alibaba.wireless.microsupply.view.dinamic;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.wireless.core.util.Tools;
import com.taobao.android.dinamic.dinamic.DinamicAttr;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;

public class HProgressBarConstructor extends DinamicViewAdvancedConstructor {
    @Override
    public View initializeView(String name, Context context, AttributeSet attributeSet) {
        // The AttributeSet is passed through so the view's standard layout attributes still apply.
        HProgressView progress = new HProgressView(context, attributeSet);
        return progress;
    }


    /**
     * dProgress is an integer percentage, for example "50"; HProgressView divides it by 100, so
     * "50" fills half the width.
     */
    @DinamicAttr(attrSet = "dProgress")
    public void setProgress(HProgressView progress, String dProgress) {
        // A null or empty value is ignored, so the old progress stays.
        if (!TextUtils.isEmpty(dProgress)) {
            try {
                progress.setProgress(Integer.parseInt(dProgress));
                progress.invalidate();
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The framework hands the three attributes to this method together; each one that is empty is
     * skipped on its own.
     */
    @DinamicAttr(attrSet = {"dBackColor", "dBackAlpha", "dRadius"})
    public void setBackColor(HProgressView progress, String color, String alpha, String radius) {
        try {
            if (!TextUtils.isEmpty(color)) {
                // Setting the back color also sets the outline color in HProgressView, so the
                // outline is no longer drawn as a separate stroke.
                progress.setBackColor(Color.parseColor(color));
            }
            if (!TextUtils.isEmpty(alpha)) {
                // dBackAlpha is a fraction from 0 to 1 that is scaled to the 0 to 255 paint alpha,
                // for example "0.5" gives (int)127.5 = 127.
                progress.setBackAlpha((int)(Double.parseDouble(alpha) * 255));
            }
            if (!TextUtils.isEmpty(radius)) {
                // The radius is given in dp and stored in pixels.
                progress.setRadius(Tools.dip2px(Float.parseFloat(radius)));
            }
            progress.invalidate();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * dRadius is also read by setBackColor, so both methods set the same corner radius on the
     * view.
     */
    @DinamicAttr(attrSet = {"dDegreeColor", "dRadius"})
    public void setDegreeColor(HProgressView progress, String color, String radius) {
        try {
            if (!TextUtils.isEmpty(color)) {
                progress.setProgressColor(Color.parseColor(color));
            }
            if (!TextUtils.isEmpty(radius)) {
                progress.setRadius(Tools.dip2px(Float.parseFloat(radius)));
            }
            progress.invalidate();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
    }

}
