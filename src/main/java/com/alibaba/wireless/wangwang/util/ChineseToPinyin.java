/*
 * Builds a pinyin key from at most the first three characters of a string, one Pinyin.toPinyin
 * call per character, concatenated. A null or whitespace-only input gives "".
 */
package com.alibaba.wireless.wangwang.util;

import com.github.promeg.pinyinhelper.Pinyin;

public class ChineseToPinyin {
    public static String getPinyin(String str){
        if(str != null && !"".equals(str.trim())) {
            int strLen = 3;
            if(str.length() < 3) {
                strLen = str.length();
            }

            StringBuilder nonPinyinStr = new StringBuilder();

            for(int i = 0; i < strLen; ++i) {
                char ch = str.charAt(i);
                nonPinyinStr.append(Pinyin.toPinyin(ch));
            }

            return nonPinyinStr.toString();
        } else {
            return "";
        }
    }
}
