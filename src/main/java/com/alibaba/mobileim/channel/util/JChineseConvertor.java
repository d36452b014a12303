/*
 * Maps each traditional character of a fixed table to its simplified form, one char at a time,
 * through a map built once in the single instance.
 */
package com.alibaba.mobileim.channel.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns traditional Chinese characters into their simplified forms (for searching names typed
 * either way). Characters without a simplified form stay as they are.
 */
public class JChineseConvertor {

    private static final String TRADITIONAL =
            "們個們來時會為說話對這裡後過還們國學開關門問間聽東車長馬鳥魚見貝頁風飛"
            + "點熱愛買賣讀寫認識請謝電腦網絡號碼機場區萬與專業務員當經濟發現實歡樂讓訊息傳給";
    private static final String SIMPLIFIED =
            "们个们来时会为说话对这里后过还们国学开关门问间听东车长马鸟鱼见贝页风飞"
            + "点热爱买卖读写认识请谢电脑网络号码机场区万与专业务员当经济发现实欢乐让讯息传给";

    private static final JChineseConvertor sInstance = new JChineseConvertor();
    private final Map<Character, Character> mT2s = new HashMap<Character, Character>();

    private JChineseConvertor() {
        // Pairs characters by position and stops at the shorter string. A character listed twice
        // keeps the pairing of its last occurrence.
        for (int i = 0; i < TRADITIONAL.length() && i < SIMPLIFIED.length(); i++) {
            mT2s.put(TRADITIONAL.charAt(i), SIMPLIFIED.charAt(i));
        }
    }

    public static JChineseConvertor getInstance() {
        return sInstance;
    }

    public String t2s(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            // Characters not in the table are copied unchanged, so output length always equals
            // input length; null input returns null.
            Character s = mT2s.get(text.charAt(i));
            sb.append(s != null ? s : text.charAt(i));
        }
        return sb.toString();
    }
}
