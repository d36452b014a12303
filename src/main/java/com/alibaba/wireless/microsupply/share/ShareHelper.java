/*
 * Reads the clipboard, finds a share code in it, asks the server to resolve that code and shows
 * the answer in a ShareRecZhiDialog. recognizeZhiToken drives the flow: it takes the token length
 * from remote settings, scans the text with getZhiToken, skips text equal to the stored tokens
 * preference, clears the clipboard and sends the parse request. The response picks one of two
 * dialogs: a plain one when no icon link is given, or one that first downloads the icon under a
 * 30-second timeout and offers a retry on failure. Both route the confirm link to code parsing or
 * navigation and log show, click and cancel events.
 */
package com.alibaba.wireless.microsupply.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.microsupply.util.UIUtil;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.share.ShareRequestListener;
import com.alibaba.wireless.share.SharedPrefsUtil;
import com.alibaba.wireless.share.mtop.MtopAlibabaChinaActivitySharetokenParseResponseData;
import com.alibaba.wireless.share.mtop.ShareRequestApi;
import com.alibaba.wireless.share.util.ClipboardUtil;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;
import com.alibaba.wireless.widget.dialog.CustomDialog;

import java.util.HashMap;

/**
 * All members are static and there are no fields; the state of one recognition lives in the
 * closures of the request and dialog callbacks.
 */
public class ShareHelper {
    /**
     * Does nothing for empty clipboard text, for text with no valid token, or when the whole text
     * equals the stored tokens preference; the request callback ignores a null response.
     */
    public static void recognizeZhiToken(final Context context) {
        String tokens = ClipboardUtil.getClipboardText(context);
        if (TextUtils.isEmpty(tokens)) {
            return;
        }
        // Read on every call, so a changed remote setting applies to the next clipboard check.
        int tokenLenth = getTokenLength();

        final String zhiToken = getZhiToken(tokens, tokenLenth);
        boolean isMyTokens = isMyToken(tokens);
        if (!TextUtils.isEmpty(zhiToken) && !isMyTokens) {
            // Clearing before the request means the same text is not found again on the next
            // check, even if the request fails.
            ClipboardUtil.clearClipboard(context);
            ShareRequestApi.requestParseZhiToken(zhiToken,
                    new ShareRequestListener<MtopAlibabaChinaActivitySharetokenParseResponseData>() {

                        @Override
                        public void onUIProgress(Object requestContext, String event, int keyCode, int percent) {
                        }

                        @Override
                        public void onUIDataArrive(Object requestContext,
                                                   MtopAlibabaChinaActivitySharetokenParseResponseData data) {
                            // An empty icon link selects the dialog without a download; otherwise
                            // the icon is fetched before the content appears.
                            if (data != null) {
                                if (TextUtils.isEmpty(data.getIconLink())) {
                                    shownNoIconDialog(context, data, zhiToken);
                                } else {
                                    shownIconDialog(context, data, zhiToken);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Returns the first run of tokenLenth letters or digits whose last two characters match a
     * checksum of the rest, trying every start position from left to right; returns null when none
     * matches and an empty string for null input.
     */
    private static String getZhiToken(String info, int tokenLenth) {
        if (info == null) {
            return "";
        }
        String zhiToken = null;
        int index = 0;
        while (index < info.length()) {
            StringBuilder keyStringBuilder = new StringBuilder();
            int tempIndex = index;
            // Characters are collected only while they are ASCII letters or digits, so a run
            // broken by any other character before reaching tokenLenth fails for this start index.
            while (tempIndex < info.length() && isAlphabetorNumber(info.charAt(tempIndex))) {
                char tempChar = info.charAt(tempIndex);
                keyStringBuilder.append(tempChar);
                // A run is checked once, when it reaches exactly tokenLenth characters; other
                // windows are reached only by moving the start index.
                if (keyStringBuilder.length() < tokenLenth) {
                    tempIndex++;
                    continue;
                }
                String tokenStr = keyStringBuilder.toString();
                int h = 0;
                // With the default length 13, the first 11 characters feed the checksum and the
                // last 2 are compared against it.
                String preToken = tokenStr.substring(0, tokenLenth - 2);
                String tailToken = tokenStr.substring(tokenLenth - 2, tokenLenth);
                char ch;
                for (int i = 0; i < preToken.length(); i++) {
                    ch = preToken.charAt(i);
                    // int arithmetic wraps on overflow, so h keeps only the low 32 bits and may be
                    // negative.
                    h = (h << 17) * ch + ch;
                }
                // Masking keeps each byte in 0..255 even for negative h, then mod 26 plus 97 maps
                // it to 'a'..'z'; for h = 0x1234 the high byte 18 gives 's' and the low byte 52
                // gives 'a', so the tail must be "sa".
                char n2 = (char) (((h & 0xff00) >> 8) % 26 + 97);
                char n3 = (char) ((h & 0xff) % 26 + 97);
                String token = "" + n2 + n3;
                if (token.equals(tailToken)) {
                    zhiToken = keyStringBuilder.toString();
                    return zhiToken;
                }
                // A mismatch abandons this start index; the outer loop retries one character
                // later, so overlapping candidates are still tested.
                break;
            }
            index++;
        }
        return zhiToken;
    }

    /**
     * Confirm and cancel texts fall back to fixed defaults when the response leaves them empty,
     * and the response content is shown as the dialog title.
     */
    private static void shownNoIconDialog(final Context context, final MtopAlibabaChinaActivitySharetokenParseResponseData data,
                                          String zhiToken) {
        if (data == null) {
            return;
        }
        final HashMap<String, String> utLogParam = new HashMap<>();
        // The token goes out as the source parameter with the show, click and cancel events.
        utLogParam.put("source", zhiToken);
        final ShareRecZhiDialog zhiDialog = new ShareRecZhiDialog(context);
        if (!TextUtils.isEmpty(data.getRightBtnText())) {
            zhiDialog.setOnConfirmText(data.getRightBtnText());
        } else {
            zhiDialog.setOnConfirmText("立即查看");
        }
        if (!TextUtils.isEmpty(data.getLeftBtnText())) {
            zhiDialog.setOnCancelText(data.getLeftBtnText());
        } else {
            zhiDialog.setOnCancelText("取消");
        }

        zhiDialog.setNormalShowInfo(data.getContent(), null, null,
                new CustomDialog.DialogCallback() {

                    @Override
                    public void onPositive() {
                        super.onPositive();
                        String url = data.getRightBtnLink();
                        // Links containing either code host are handed to code parsing with the
                        // context; every other non-null link is opened through Nav.
                        if (url == null) {
                            // No link: the dialog only closes.
                        } else if (url.contains("ma.m.1688.com") || url.contains("qr.1688.com")) {
                            UIUtil.startCaptureCodeParse(context, url);
                        } else {
                            Nav.from(null).to(Uri.parse(url));
                        }
                        // Dismissal and the click event follow in every branch, including a null
                        // link.
                        zhiDialog.dismiss();
                        UTLog.pageButtonClickExt("alicode_click", utLogParam);
                    }

                    @Override
                    public void onNegative() {
                        super.onNegative();
                        zhiDialog.dismiss();
                        UTLog.pageButtonClickExt("alicode_cancle", utLogParam);

                    }
                });
        // The normal panel is made visible before showing because this path has no download to
        // wait for.
        zhiDialog.showContentNormal();
        zhiDialog.show();
        UTLog.viewExpose("alicode_show", utLogParam);
    }

    /**
     * Fills the normal panel only after the icon bytes arrive and decode; null bytes or the
     * timeout switch the dialog to the failure panel instead.
     */
    private static void shownIconDialog(final Context context, final MtopAlibabaChinaActivitySharetokenParseResponseData data,
                                        final String zhiToken) {
        if (data == null) {
            return;
        }
        final HashMap<String, String> utLogParam = new HashMap<>();
        utLogParam.put("source", zhiToken);
        final ShareRecZhiDialog zhiDialog = new ShareRecZhiDialog(context);
        // Showing before the download keeps the dialog visible for the whole wait, up to the
        // timeout.
        zhiDialog.show();
        final ImageService imageService = ServiceManager.get(ImageService.class);
        // Fires 30 000 ms after posting unless a successful decode removes it first.
        final Runnable timeOutRunnable = new Runnable() {

            @Override
            public void run() {
                // 加载超时
                zhiDialog.stopAnim();
                zhiDialog.showContentReoloadFail();
                imageService.stop();
            }
        };
        Handler_.getInstance().postDelayed(timeOutRunnable, 30 * 1000L);
        imageService.asynDownloadImageData(data.getIconLink(), new ImageDataListener() {

            @Override
            public void onResponse(byte[] datas, boolean b) {
                // Null bytes mean the download failed and lead to the retry view; non-null bytes
                // are decoded even if the resulting bitmap turns out null.
                if (datas != null) {
                    try {
                        Bitmap bmp = ImageUtil.convertBytesToBitmap(datas);
                        final BitmapDrawable bd = new BitmapDrawable(bmp);
                        // Bounds are set only for a decoded bitmap; setNormalShowInfo later skips
                        // a drawable whose bitmap is null.
                        if (bmp != null) {
                            bd.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
                        }
                        // Removing the timeout before posting keeps it from replacing the normal
                        // panel; an exception thrown before this line leaves the timeout pending,
                        // so the failure panel appears after 30 seconds.
                        Handler_.getInstance().removeCallbacks(timeOutRunnable);
                        // Dialog changes are posted through Handler_, the same handler that runs
                        // the timeout, rather than made inside the download callback.
                        Handler_.getInstance().post(
                                new Runnable() {

                                    @Override
                                    public void run() {
                                        if (!TextUtils.isEmpty(data.getRightBtnText())) {
                                            zhiDialog.setOnConfirmText(data.getRightBtnText());
                                        } else {
                                            zhiDialog.setOnConfirmText("立即查看");
                                        }
                                        if (!TextUtils.isEmpty(data.getLeftBtnText())) {
                                            zhiDialog.setOnCancelText(data.getLeftBtnText());
                                        } else {
                                            zhiDialog.setOnCancelText("取消");
                                        }
                                        zhiDialog.setNormalShowInfo(data.getContent(), null, bd,
                                                new CustomDialog.DialogCallback() {

                                                    @Override
                                                    public void onPositive() {
                                                        super.onPositive();
                                                        String url = data.getRightBtnLink();
                                                        if (url == null) {
                                                            // No link: the dialog only closes.
                                                        } else if (url.contains("ma.m.1688.com") || url.contains("qr.1688.com")) {
                                                            UIUtil.startCaptureCodeParse(context, url);
                                                        } else {
                                                            Nav.from(null).to(Uri.parse(url));
                                                        }
                                                        zhiDialog.dismiss();
                                                        UTLog.pageButtonClickExt("alicode_click", utLogParam);
                                                    }

                                                    @Override
                                                    public void onNegative() {
                                                        super.onNegative();
                                                        zhiDialog.dismiss();
                                                        UTLog.pageButtonClickExt("alicode_canle", utLogParam);
                                                    }
                                                });
                                        zhiDialog.showContentNormal();
                                        // The loading animation is stopped only after the normal
                                        // panel is visible.
                                        zhiDialog.stopAnim();
                                        UTLog.viewExpose("alicode_show", utLogParam);
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The timeout stays posted on this path; if it fires it repeats the stop and
                    // failure-panel steps.
                    Handler_.getInstance().post(new Runnable() {

                        @Override
                        public void run() {
                            showLoadFailedDialog(context, zhiDialog, imageService, data, zhiToken);
                        }
                    });
                }
            }
        });
    }

    /**
     * Switches the dialog to the failure view and stops downloads. Confirm shows the response again
     * (the clipboard was cleared when it was read), and cancel closes the dialog. Returns without
     * change if either argument is null.
     */
    private static void showLoadFailedDialog(final Context context,
                                             final ShareRecZhiDialog zhiDialog, ImageService imageService,
                                             final MtopAlibabaChinaActivitySharetokenParseResponseData data, final String zhiToken) {
        if (zhiDialog == null || imageService == null) {
            return;
        }
        zhiDialog.stopAnim();
        zhiDialog.showContentReoloadFail();
        imageService.stop();
        // This literal replaces the string resource that showContentReoloadFail just set on the
        // same button.
        zhiDialog.setOnConfirmText("重新加载");
        zhiDialog.setReloadFail(new CustomDialog.DialogCallback() {
            @Override
            public void onNegative() {
                super.onNegative();
                zhiDialog.dismiss();
            }

            @Override
            public void onPositive() {
                super.onPositive();
                zhiDialog.dismiss();
                // Retry reuses the already parsed response without a new parse request, and builds
                // a fresh dialog, download and timeout.
                shownIconDialog(context, data, zhiToken);
            }
        });
    }

    /**
     * Compares the whole clipboard text with the value stored under the tokens key, so text with
     * anything added around a stored token does not count as a match.
     */
    public static boolean isMyToken(String tokens) {
        if (tokens == null) {
            return false;
        }
        String myToken = SharedPrefsUtil.getString(AppUtil.getApplication(), "tokens");
        if (tokens.equals(myToken)) {
            return true;
        }
        return false;
    }

    /**
     * Defaults to 13 when settings are absent or token_length is missing or not positive; if
     * share_settings is missing, the resulting exception is logged and 13 is kept.
     */
    private static int getTokenLength() {
        int tokenLenth = 13;
        JSONObject settings = (JSONObject) SpacexServiceSupport.instance()
                .getData("microsupply.configcenter.settings", (String) null);
        if (settings != null) {
            try {
                JSONObject shareSettings = settings.getJSONObject("share_settings");
                tokenLenth = shareSettings.getIntValue("token_length");
                if (tokenLenth <= 0) {
                    tokenLenth = 13;
                }
            } catch (Exception e) {
                Log.e("ShareConfig", "tokenLength error");
            }
        }
        return tokenLenth;
    }

    /**
     * ASCII ranges only: accented letters, full-width digits and other Unicode letters end a
     * candidate run.
     */
    private static boolean isAlphabetorNumber(char c) {
        if ((c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
            return true;
        } else {
            return false;
        }
    }
}
