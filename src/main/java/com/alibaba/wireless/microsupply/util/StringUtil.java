package com.alibaba.wireless.microsupply.util;

/**
 * Text checks of the app's input dialogs.
 */
public class StringUtil {

    /**
     * Whether the text is a decimal number (e.g. a price "12" or "12.5").
     */
    public static boolean isDouble(String str) {
        if (str == null || str.trim().length() == 0) {
            return false;
        }
        try {
            Double.parseDouble(str.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
