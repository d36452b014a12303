package com.alibaba.mobileim.utility;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The smileys of the chat input: the text each one stands for ("/:)" ...) and the name of its
 * picture. Prepared once per process.
 */
public class IMSmilyCache {

    private static final IMSmilyCache sInstance = new IMSmilyCache();
    private static final String[] SMILY_TEXTS = {"/:^_^", "/:^$^", "/:Q", "/:815", "/:809", "/:^O^", "/:081",
            "/:087", "/:086", "/:H", "/:012", "/:806", "/:b", "/:^x^", "/:814", "/:^W^", "/:080", "/:066",
            "/:807", "/:805"};

    private final Map<String, String> mSmilies = new LinkedHashMap<String, String>();
    private volatile boolean mHasPrepared;

    public static IMSmilyCache getInstance() {
        return sInstance;
    }

    public static synchronized void prepare(Context context) {
        if (sInstance.mHasPrepared) {
            return;
        }
        for (int i = 0; i < SMILY_TEXTS.length; i++) {
            sInstance.mSmilies.put(SMILY_TEXTS[i], "smily_" + i);
        }
        sInstance.mHasPrepared = true;
    }

    public boolean isHasPrepared() {
        return mHasPrepared;
    }

    /** Smiley text to picture name, in input order. */
    public Map<String, String> getSmilies() {
        return mSmilies;
    }
}
