package com.alibaba.wireless.nav.util;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces ${name} in a text with the value the map holds for name. A name the map lacks, or
 * maps to null, stays as it is.
 */
public class StrSubstitutor {

    private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}]*)\\}");

    private final Map<String, String> mValues;

    public StrSubstitutor(Map<String, String> values) {
        mValues = values;
    }

    public String replace(CharSequence source) {
        if (source == null) {
            return null;
        }
        Matcher m = VARIABLE.matcher(source);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String value = mValues == null ? null : mValues.get(m.group(1));
            m.appendReplacement(sb, Matcher.quoteReplacement(value != null ? value : m.group(0)));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
