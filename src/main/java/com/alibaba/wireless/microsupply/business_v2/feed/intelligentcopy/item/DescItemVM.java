/*
 * Wraps one line of text for binding, and colors the stretch from its first '#' through its last
 * '#' with a fixed color in the returned SpannableString.
 */
package com.alibaba.wireless.microsupply.business_v2.feed.intelligentcopy.item;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.alibaba.wireless.mvvm.util.UIField;

public class DescItemVM {


    public String content;

    public DescItemVM(String content) {
        this.content = content;
    }

    @UIField(bindKey = "content")
    public SpannableString getContent() {

        int start = content.indexOf("#");
        int end = content.lastIndexOf("#");
        SpannableString spannableString = new SpannableString(content);
        if (start != -1) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#7F8591"));

            // end + 1 takes in the last '#'. For "ab#tag#", start 2 and end 6 color indices 2 to
            // 6, which is "#tag#". With only one '#', start equals end and just that character is
            // colored.
            spannableString.setSpan(foregroundColorSpan, start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
