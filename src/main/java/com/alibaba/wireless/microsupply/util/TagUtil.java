/*
 * Builds spannable strings that put drawn tag labels in front of text. Each tag's label text is
 * padded with spaces, and a TagSpan covering the padded range draws it. A single separator space
 * follows each tag before the next tag or the content begins.
 */
package com.alibaba.wireless.microsupply.util;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.view.widget.TagSpan;

import java.util.List;

public class TagUtil {
    /**
     * Static-only helper; reflection-based construction fails too.
     */
    private TagUtil() {
        throw new UnsupportedOperationException("TagUtil class can not create an object.");
    }

    /**
     * The TagSpan covers " tag " (tagName.length()+2 chars). The grey color span runs from the
     * separator space to the end. For example, for "AB" the tag covers 0..4 and the content starts
     * at 5.
     */
    public static SpannableStringBuilder getDisableTagInFront(String tagName, CharSequence content, int tagSize, int height) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(" ").append(tagName).append(" ");
        spannableString.append(" ");
        spannableString.append(content);
        spannableString.setSpan(new TagSpan(tagSize, height), 0, tagName.length() + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#bfbfbf")), tagName.length() + 2, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Each tag takes "   tag   " plus one separator, that is length+7 characters, with the span
     * over the first length+6. For example, tags "A" and "BC" get spans 0..7 and 8..16, and the
     * content starts at 17. An empty list returns just the content.
     */
    public static SpannableStringBuilder decoratePrefixStringWithTags(@NonNull CharSequence content, List<String> tagList, int tagSize, int height) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        int totalTagLength = 0;
        for (String tagString : tagList) {
            // The +1 skips the separator space of the previous tag, so that each span starts
            // exactly where that tag's text was appended.
            if (totalTagLength != 0) {
                totalTagLength += 1;
            }
            spannableString.append("   ").append(tagString).append("   ");
            spannableString.append(" ");
            TagSpan tagSpan = new TagSpan(tagSize, Color.parseColor("#da8f3e"), R.drawable.bg_solid_tag,
                    height);
            spannableString.setSpan(tagSpan, totalTagLength, totalTagLength + tagString.length() + 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            totalTagLength = totalTagLength + tagString.length() + 6;
        }
        spannableString.append(content);
        return spannableString;
    }
}
