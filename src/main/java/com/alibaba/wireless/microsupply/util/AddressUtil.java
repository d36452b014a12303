/*
 * Checks with one anchored regular expression whether a string looks like a Chinese mobile number,
 * with an optional +86- prefix.
 */
package com.alibaba.wireless.microsupply.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddressUtil {

    /**
     * 通过正则表达式验证手机号是否有效
     *
     * @param mobileStr 输入的手机号
     * @return true表示有效 false 非有效
     */
    public static boolean isPhone(String mobileStr) {
        if (TextUtils.isEmpty(mobileStr)) {
            return false;
        }
        // 支持最多 + 86-
        String regExp = "^[+]?(86-)?((1\\d{2})[-\\s]?\\d{4}[-\\s]?\\d{4})$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(mobileStr);
        return m.find();
    }

}
