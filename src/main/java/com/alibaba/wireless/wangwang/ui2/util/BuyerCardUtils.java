package com.alibaba.wireless.wangwang.ui2.util;

import android.content.Context;

/**
 * Flags of the buyer's card prompts in the chat (need to write / need to send); a prompt shows until closed.
 */
public class BuyerCardUtils {

    private static final String FILE = "ww_buyer_card";

    public static boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(key, true);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
