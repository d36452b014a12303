// Stand-in for the TinyPinyin library (not served): a character's pinyin in capitals, by the platform's Han-Latin transliteration.
package com.github.promeg.pinyinhelper;

import android.icu.text.Transliterator;

public class Pinyin {

    private static Transliterator sHanToLatin;

    private static synchronized Transliterator hanToLatin() {
        if (sHanToLatin == null) {
            sHanToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Upper");
        }
        return sHanToLatin;
    }

    public static boolean isChinese(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    /** The pinyin of a Chinese character in capitals without tone (e.g. 'ZHONG'); any other character as it is. */
    public static String toPinyin(char c) {
        if (!isChinese(c)) {
            return String.valueOf(c);
        }
        return hanToLatin().transliterate(String.valueOf(c)).trim();
    }
}
