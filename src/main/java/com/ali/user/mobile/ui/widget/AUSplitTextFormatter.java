/*
 * Inserts spaces at configured character positions of an Editable and removes spaces anywhere
 * else, keeping the cursor on the same content. The constructor turns a comma-separated list of
 * indices into separateIntList. Then format rebuilds the text in a character list, writes it back
 * only when it differs, and places the cursor. With no indices, format returns without touching
 * the text.
 */
package com.ali.user.mobile.ui.widget;

import android.text.Editable;
import android.text.Selection;

import com.pnf.dex2jar0;

import java.util.ArrayList;

/**
 * 分段格式化
 *
 *
 */
public class AUSplitTextFormatter implements AUFormatter {
    /**
     * Indices in the formatted text where a space must stand; an empty list means no formatting.
     */
    private ArrayList<Integer> separateIntList = new ArrayList<Integer>();

    public AUSplitTextFormatter(String separateStr) {
        // Null or empty input leaves the list empty; every entry must parse as a plain integer, so
        // "3, 8" throws NumberFormatException at " 8".
        if (null != separateStr && separateStr.length() > 0) {
            String[] separateArr = separateStr.split(",");
            for (String curIndex : separateArr) {
                separateIntList.add(Integer.parseInt(curIndex));
            }
        }
    }

    /** 
     * @see com.ali.user.mobile.ui.widget.AUFormatter#format(android.text.Editable)
     */
    @Override
    public void format(Editable inputedStr) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        if (separateIntList.size() == 0) {
            return;
        }
        int selectionStart = Selection.getSelectionStart(inputedStr);

        String inputStr = inputedStr.toString();

        ArrayList<Character> inputChars = new ArrayList<Character>();
        for (int i = 0; i < inputStr.length(); i++) {
            inputChars.add(inputStr.charAt(i));
        }

        // Indices refer to the text as it is being rebuilt, so a space inserted at i shifts later
        // characters and the loop sees them next. With indices 3,8, "13812345678" becomes "138
        // 1234 5678", and a cursor at 11 moves to 13.
        for (int i = 0; i < inputChars.size(); i++) {
            if (separateIntList.contains(i)) {
                if (inputChars.get(i) != ' ') {
                    inputChars.add(i, ' ');
                    if (i < selectionStart) {
                        selectionStart++;
                    }
                }
            } else {
                // Drops every space at a non-separator index; the size check stops the loop once
                // trailing spaces are removed.
                while (inputChars.size() > i && inputChars.get(i) == ' ') {
                    inputChars.remove(i);
                    if (i < selectionStart) {
                        selectionStart--;
                    }
                }
            }
        }

        StringBuilder builder = new StringBuilder(inputChars.size());
        for (int i = 0; i < inputChars.size(); i++) {
            builder.append(inputChars.get(i));
        }

        String targetStr = builder.toString();
        // Replacing only on a change leaves already formatted text untouched, so no further edit
        // is made.
        if (!targetStr.equals(inputStr)) {
            inputedStr.replace(0, inputedStr.toString().length(), targetStr, 0, targetStr.length());
        }

        // Clamps the cursor to the length and moves it back over spaces so it never sits just
        // after a separator: deleting the '1' in "138 1" leaves "138 " with the cursor at 4, which
        // becomes 3.
        while (selectionStart > inputedStr.length()
               || (selectionStart > 0 && targetStr.charAt(selectionStart - 1) == ' ')) {
            selectionStart--;
        }

        Selection.setSelection(inputedStr, selectionStart);

        return;

    }

}
