package com.alibaba.wireless.microsupply.search.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the hot search words and hands them out in turn, one per call.
 */
public class HotKeyUtil {

    private static final HotKeyUtil sInstance = new HotKeyUtil();

    private final List<String> hotKeyWords = new ArrayList<>();

    private int next;

    public static HotKeyUtil getInstance() {
        return sInstance;
    }

    public synchronized void updateHotkeyWords(List<String> words) {
        hotKeyWords.clear();
        next = 0;
        if (words != null) {
            for (String word : words) {
                if (!TextUtils.isEmpty(word)) {
                    hotKeyWords.add(word);
                }
            }
        }
    }

    /**
     * The next word in turn, or "" when there are none.
     */
    public synchronized String getOneHotKey() {
        if (hotKeyWords.isEmpty()) {
            return "";
        }
        String word = hotKeyWords.get(next % hotKeyWords.size());
        next = (next + 1) % hotKeyWords.size();
        return word;
    }
}
