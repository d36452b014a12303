/*
 * Converts any value to an Integer by parsing its toString text, giving 0 for null, empty or
 * unparseable text.
 */
package com.alibaba.wireless.mvvm.transfer;

import android.text.TextUtils;

public class StringToIntTransfer implements ITypeTransfer {

    @Override
    public Integer transfer(Object obj) {
        Integer result;
        if (obj == null) {
            result = 0;
        } else {
            if (TextUtils.isEmpty(obj.toString()))
                return 0;
            try {
                // parseInt does not trim, so " 5" gives 0, and so does "2147483648", which
                // overflows.
                result = Integer.parseInt(obj.toString());
            } catch (NumberFormatException e) {
                result = 0;
            }
        }

        return result;
    }
}
