package com.alibaba.wireless.util;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.text.TextUtils;

/**
 * Home-screen shortcuts of the app.
 */
public class LauncherUtil {

    /** Whether the app has a pinned shortcut with that label (no toast either way). */
    public static boolean hasShortcutNotToast(Context context, String title) {
        if (context == null || TextUtils.isEmpty(title) || Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return false;
        }
        try {
            ShortcutManager sm = context.getSystemService(ShortcutManager.class);
            if (sm == null) {
                return false;
            }
            for (ShortcutInfo info : sm.getPinnedShortcuts()) {
                if (info.getShortLabel() != null && title.contentEquals(info.getShortLabel())) {
                    return true;
                }
            }
        } catch (Exception e) {
            // no shortcut service
        }
        return false;
    }
}
