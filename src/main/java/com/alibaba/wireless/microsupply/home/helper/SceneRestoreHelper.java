package com.alibaba.wireless.microsupply.home.helper;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.share.util.ClipboardUtil;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Scene restore: when the clipboard holds a goods link (an offerId parameter or an /offer/ID.html address), the
 * clipboard is cleared and the goods' detail page opens, as the restore by the server does on the home screen.
 */
public class SceneRestoreHelper {

    private static final Pattern OFFER_ID_PARAM = Pattern.compile("offerId=(\\d+)");

    private static final Pattern OFFER_PATH = Pattern.compile("/offer/(\\d+)\\.html");

    public static void toODByClipBoard() {
        if (AppUtil.getApplication() == null) {
            return;
        }
        String clip = ClipboardUtil.getClipboardText(AppUtil.getApplication());
        String offerId = getOfferId(clip);
        if (TextUtils.isEmpty(offerId)) {
            return;
        }
        ClipboardUtil.clearClipboard(AppUtil.getApplication());
        Nav.from(null).to(Uri.parse("http://detail.m.1688.com/page/index.html?offerId=" + offerId));
        DataTrack.getInstance().customEvent("scene_restore_success");
    }

    static String getOfferId(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Matcher m = OFFER_ID_PARAM.matcher(text);
        if (m.find()) {
            return m.group(1);
        }
        m = OFFER_PATH.matcher(text);
        if (m.find()) {
            return m.group(1);
        }
        return null;
    }
}
