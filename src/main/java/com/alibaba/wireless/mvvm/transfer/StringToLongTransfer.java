/*
 * Converts any value to a Long by parsing its toString text, giving 0 for null, empty or
 * unparseable text.
 */
package com.alibaba.wireless.mvvm.transfer;

import android.text.TextUtils;

public class StringToLongTransfer implements ITypeTransfer {

    @Override
    public Long transfer(Object data) {
        Long result;
        if (data == null) {
            result = 0l;
        } else {
            if (TextUtils.isEmpty(data.toString()))
                return 0l;
            try {
                // A suffix is not accepted, so "12L" gives 0, and so does text that overflows the
                // long range.
                result = Long.parseLong(data.toString());
            } catch (NumberFormatException e) {
                result = 0l;
            }
        }

        return result;
    }
}
