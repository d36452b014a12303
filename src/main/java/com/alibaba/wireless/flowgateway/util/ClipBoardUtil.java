/*
 * Static helpers on the application's clipboard service that swallow every exception, so callers
 * see null or an unchanged clipboard instead of a crash.
 */
package com.alibaba.wireless.flowgateway.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.alibaba.wireless.util.AppUtil;

/**
 * Reads and writes the plain text of the system clipboard.
 */
public class ClipBoardUtil {

    public static String getClipString() {
        try {
            ClipboardManager manager = (ClipboardManager) AppUtil.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
            if (manager == null || !manager.hasPrimaryClip()) {
                return null;
            }
            ClipData clip = manager.getPrimaryClip();
            // Only the first item counts. A clip whose first item has no text, such as one
            // carrying just a URI or intent, reads as null, as does an empty clip.
            if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
                return null;
            }
            // getText can return styled text, and toString keeps only the characters.
            return clip.getItemAt(0).getText().toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static void setClipString(String text) {
        try {
            ClipboardManager manager = (ClipboardManager) AppUtil.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
            if (manager != null) {
                // Replaces the whole primary clip with a single plain-text item that has no label.
                manager.setPrimaryClip(ClipData.newPlainText(null, text));
            }
        } catch (Exception e) {
            // the clipboard stays as it was
        }
    }
}
