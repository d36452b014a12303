package com.alibaba.mobileim.utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Spellings (pinyin) of names, for searching contacts by spelling or initials.
 *
 * The readings of Chinese characters come from the table the SDK loads from its asset
 * "pinyin.dat" (setMain_pinyin_table): a sequence of entries, each a character followed by its
 * readings, readings separated by '|' and entries ended by ';'. Letters and digits read as
 * themselves (lower case); characters without a reading are skipped.
 */
public class PinYinUtil {

    /** At most this many combinations are kept for one name. */
    private static final int MAX_SPELLS = 16;

    private static volatile Map<Character, ArrayList<String>> sReadings = new HashMap<Character, ArrayList<String>>();

    public static class PinYinResult {
        /** Full spellings, one per combination of readings. */
        public ArrayList<String> nameSpellsList = new ArrayList<String>();
        /** The initials of each spelling. */
        public ArrayList<String> shortNamesList = new ArrayList<String>();
    }

    public static void setMain_pinyin_table(char[] table) {
        Map<Character, ArrayList<String>> readings = new HashMap<Character, ArrayList<String>>();
        if (table != null) {
            StringBuilder entry = new StringBuilder();
            for (char c : table) {
                if (c == ';') {
                    if (entry.length() > 1) {
                        ArrayList<String> list = new ArrayList<String>();
                        for (String r : entry.substring(1).split("\\|")) {
                            if (r.length() > 0) {
                                list.add(r.toLowerCase());
                            }
                        }
                        readings.put(entry.charAt(0), list);
                    }
                    entry.setLength(0);
                } else {
                    entry.append(c);
                }
            }
        }
        sReadings = readings;
    }

    /** The readings of one character; null when it has none. */
    public static ArrayList<String> findPinyin(char c) {
        if (c < 128) {
            if (Character.isLetterOrDigit(c)) {
                ArrayList<String> list = new ArrayList<String>(1);
                list.add(String.valueOf(Character.toLowerCase(c)));
                return list;
            }
            return null;
        }
        return sReadings.get(c);
    }

    public static PinYinResult generateSpell(String name) {
        PinYinResult result = new PinYinResult();
        if (name == null) {
            return result;
        }
        ArrayList<String> full = new ArrayList<String>();
        ArrayList<String> initials = new ArrayList<String>();
        full.add("");
        initials.add("");
        for (int i = 0; i < name.length(); i++) {
            ArrayList<String> readings = findPinyin(name.charAt(i));
            if (readings == null || readings.isEmpty()) {
                continue;
            }
            ArrayList<String> nextFull = new ArrayList<String>();
            ArrayList<String> nextInitials = new ArrayList<String>();
            for (int k = 0; k < full.size(); k++) {
                for (String r : readings) {
                    if (nextFull.size() >= MAX_SPELLS) {
                        break;
                    }
                    nextFull.add(full.get(k) + r);
                    nextInitials.add(initials.get(k) + r.charAt(0));
                }
            }
            full = nextFull;
            initials = nextInitials;
        }
        if (full.size() == 1 && full.get(0).length() == 0) {
            return result;
        }
        result.nameSpellsList = full;
        result.shortNamesList = initials;
        return result;
    }
}
