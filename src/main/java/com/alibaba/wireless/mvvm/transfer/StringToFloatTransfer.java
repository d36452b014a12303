/*
 * Converts any value to a Float by parsing its toString text, giving 0 for null, empty or
 * unparseable text.
 */
package com.alibaba.wireless.mvvm.transfer;

import android.text.TextUtils;

public class StringToFloatTransfer implements ITypeTransfer {

    @Override
    public Float transfer(Object data) {
        Float result;
        if (data == null) {
            result = 0f;
        } else {
            if (TextUtils.isEmpty(data.toString()))
                return 0f;
            try {
                // parseFloat trims whitespace and accepts a type suffix, so " 2.5f" gives 2.5.
                result = Float.parseFloat(data.toString());
            } catch (NumberFormatException e) {
                result = 0f;
            }
        }
        return result;
    }
}
