package com.alibaba.mobileim;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Reads the user to chat with from a chat link of Tmall pages ("...?sellerNick=..." or
 * "?nick=...").
 */
public class TmallWwChatOverrideHandler {

    /** @return the user id of the link, or null when it is no such link */
    public String handle(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null || !host.contains("tmall")) {
            return null;
        }
        String userId = uri.getQueryParameter("sellerNick");
        if (TextUtils.isEmpty(userId)) {
            userId = uri.getQueryParameter("nick");
        }
        return TextUtils.isEmpty(userId) ? null : userId;
    }
}
