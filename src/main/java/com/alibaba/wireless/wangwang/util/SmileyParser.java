/*
 * Builds the smiley text table from the IM smiley cache when the instance is created. It then
 * marks every occurrence of each text in a message with an ImageSpan showing the picture at that
 * text's index. The texts stay in the string; only spans are added.
 */
package com.alibaba.wireless.wangwang.util;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.alibaba.mobileim.utility.IMSmilyCache;
import com.alibaba.wireless.util.AppUtil;

/**
 * Turns smiley texts in a message (the IM smiley table, e.g. "/:^_^") into their pictures (smile_&lt;index&gt;).
 */
public class SmileyParser {

    /** The smiley texts, by picture index. */
    public static String[] falgs;

    private static SmileyParser sInstance;

    private SmileyParser() {
        IMSmilyCache.prepare(AppUtil.getApplication());
        // The position of a text in falgs is the index passed to Smileys to get its picture.
        falgs = IMSmilyCache.getInstance().getSmilies().keySet().toArray(new String[0]);
    }

    public static synchronized SmileyParser getInstance() {
        if (sInstance == null) {
            sInstance = new SmileyParser();
        }
        return sInstance;
    }

    public CharSequence addSmileySpans(CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        // Null text gives an empty result, and while falgs is null the text comes back without
        // spans.
        if (text == null || falgs == null) {
            return builder;
        }
        String s = text.toString();
        for (int i = 0; i < falgs.length; i++) {
            String flag = falgs[i];
            int from = s.indexOf(flag);
            while (from >= 0) {
                Drawable drawable = Smileys.getInstance().getSmileyResource(i);
                if (drawable == null) {
                    // With no picture for this index, every occurrence of this text stays as plain
                    // text.
                    break;
                }
                builder.setSpan(new ImageSpan(drawable), from, from + flag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                from = s.indexOf(flag, from + flag.length());
            }
        }
        return builder;
    }

    public synchronized void destory() {
        // The next getInstance builds the table again; falgs keeps its values until then.
        sInstance = null;
    }
}
