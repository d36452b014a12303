/*
 * Holds one line of description text and offers it for binding as a SpannableString in which the
 * stretch from the first '#' to the last '#' gets a fixed foreground colour.
 */
package com.alibaba.wireless.microsupply.feed.intelligentcopy.item;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.alibaba.wireless.mvvm.util.UIField;

public class DescItemVM {

    public String content;

    public DescItemVM(String content) {
        this.content = content;
    }

    @SuppressWarnings("unused")
    @UIField(bindKey = "content")
    public SpannableString getContent() {
        // For "Buy #new# now", index is 4 and lastIndex 8, so the span covers [4, 9), which is
        // "#new#" inclusive; with a single '#' both indexes match and only that character is
        // coloured.
        int index = content.indexOf("#");
        int lastIndex = content.lastIndexOf("#");
        SpannableString msp = new SpannableString(content);
        if (index != -1) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#7F8591"));
            msp.setSpan(foregroundColorSpan, index, lastIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return msp;
    }
}
