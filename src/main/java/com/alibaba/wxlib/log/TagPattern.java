/*
 * Tests whether a log line contains a regular expression, either given directly or built from a
 * level and a tag.
 */
package com.alibaba.wxlib.log;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * File    : TagPattern
 * <p>
 * MEMO    : 标签文本 表达式， 支持正则达式
 */
public class TagPattern {

    private final static String tagSeparator = "@";

    private int level;
    private String tag;
    private String customPattern;
    private Pattern pattern;

    public void setCustomPattern(String customPattern) {
        this.customPattern = customPattern;
    }

    public TagPattern(String customPattern) {
        this.customPattern = customPattern;
    }

    public TagPattern(int level, String tag) {
        this.level = level;
        this.tag = tag;
    }

    private String getTagPattern() {

        if (!TextUtils.isEmpty(customPattern)) {
            return customPattern;
        } else {
            //选中单个表达式
            StringBuffer pattern = new StringBuffer();
            // For level 4 and tag im@login the pattern is 4@im@login; a level of 0 or less gives
            // [0-9]{1}@im@login, which allows any single digit. The tag is not escaped, so regex
            // characters in it keep their meaning.
            if (level > 0) {
                pattern.append(level).append(tagSeparator);
            } else {
                pattern.append("[0-9]{1}").append(tagSeparator);
            }
            if (!TextUtils.isEmpty(tag)) {
                pattern.append(tag);
            }
            return pattern.toString();
        }
    }

    /**
     * 判断是否匹配
     */
    public boolean isMatch(String str) {
        // The pattern is compiled once on first use and then kept, so setCustomPattern has to be
        // called before the first isMatch.
        if (pattern == null) {
            pattern = Pattern.compile(getTagPattern());
        }
        Matcher isMatch = pattern.matcher(str);
        return isMatch.find();
    }
}
