/*
 * Turns every match of a caller-supplied regex in a TextView into a link, accepting all matches
 * and transforming each to an empty string, so the link target does not include the matched text.
 */
package com.taobao.uikit.utils.text;

import android.text.util.Linkify;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TLinkify extends Linkify {


    public static void addLinks(TextView text, String url, String scheme) {
        Pattern p = Pattern.compile(url);
        addLinks(text, p, scheme, new MatchFilter() {
            public boolean acceptMatch(CharSequence s, int start, int end) {
                return true;
            }
        }, new TransformFilter() {
            @Override
            public String transformUrl(Matcher match, String url) {
                return "";
            }
        });

    }

}
