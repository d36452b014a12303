package com.alibaba.wireless.flowgateway.clip;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Takes clipboard text that is one of the app's own links: its schemes, or a web link of its
 * domain.
 */
public class AliClipBoardChecker implements IClipBoardChecker {

    @Override
    public String checkUrl(String clipString) {
        if (TextUtils.isEmpty(clipString)) {
            return null;
        }
        String text = clipString.trim();
        Uri uri = Uri.parse(text);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if ("wireless1688".equals(scheme) || "microsupply1688".equals(scheme)) {
            return text;
        }
        if (("http".equals(scheme) || "https".equals(scheme)) && host != null
                && (host.equals("1688.com") || host.endsWith(".1688.com"))) {
            return text;
        }
        return null;
    }
}
