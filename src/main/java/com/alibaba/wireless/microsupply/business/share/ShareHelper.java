/*
 * Detects a share token in the clipboard text, resolves it through ShareRequestApi, and shows the
 * result in a ShareRecZhiDialog. recognizeZhiToken scans the clipboard with getZhiToken and clears
 * the clipboard once a token passes its two-letter check. On a non-null parse response it picks
 * the plain dialog when the icon link is empty and the icon dialog otherwise. The icon path
 * downloads the image with a 30-second timeout posted on Handler_: success fills the normal panel,
 * while null image data switches to showLoadFailedDialog, whose retry runs the icon path again
 * with the same response. Each dialog that reaches its normal content tags its tracking events
 * with the token under "source".
 */
package com.alibaba.wireless.microsupply.business.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.microsupply.util.UIUtil;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.share.ShareConfig;
import com.alibaba.wireless.share.ShareRequestListener;
import com.alibaba.wireless.share.mtop.MtopAlibabaChinaActivitySharetokenParseResponseData;
import com.alibaba.wireless.share.mtop.ShareRequestApi;
import com.alibaba.wireless.share.util.ClipboardUtil;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;
import com.alibaba.wireless.widget.dialog.CustomDialog;

import java.util.HashMap;

public class ShareHelper {

    /**
     * Nothing happens when the clipboard holds no valid token: getZhiToken returns "" for null
     * text and null when no run passes, and isEmpty treats both as absent. The clipboard is
     * cleared before the request is sent, so a later call cannot pick up the same token again,
     * whatever the request returns.
     */
    public static void recognizeZhiToken(final Context context) {
        String clipBoardText = ClipboardUtil.getClipboardText(context);
        final String zhiToken = getZhiToken(clipBoardText, ShareConfig.tokenLength);
        if (!TextUtils.isEmpty(zhiToken)) {//口令匹配并且验证通过
            ClipboardUtil.clearClipboard(context);
            ShareRequestApi.requestParseZhiToken(zhiToken, new ShareRequestListener<MtopAlibabaChinaActivitySharetokenParseResponseData>() {
                @Override
                public void onUIDataArrive(Object apicontext, MtopAlibabaChinaActivitySharetokenParseResponseData res) {
                    // A null response ends the flow without showing any dialog.
                    if (res != null) {//口令解析成功
                        if (TextUtils.isEmpty(res.getIconLink())) {//没有图片
                            shownNoIconDialog(context, res, zhiToken);
                        } else {//有图片
                            shownIconDialog(context, res, zhiToken);
                        }
                    }
                }

                @Override
                public void onUIProgress(Object apicontext, String arg1, int arg2, int arg3) {

                }
            });
        }
    }

    /**
     * 分享识别到口令匹配规则
     */

    private static String getZhiToken(String source, int offerIdLen) {
        if (source == null) {
            return "";
        }
        // Tries each start index i in turn. The inner loop collects the alphanumeric run from i,
        // and as soon as it holds offerIdLen characters it checks them. A match returns exactly
        // those offerIdLen characters, even if the run continues; a mismatch, or a run that ends
        // too early, moves on to i+1. Any other character ends the candidate, so a token must be
        // contiguous. offerIdLen must be at least 2 for the substrings below.
        for (int i = 0; i < source.length(); i++) {
            StringBuilder sFinal = new StringBuilder();
            int j = i;
            while ((j < source.length()) && isAlphabetorNumber(source.charAt(j))) {
                sFinal.append(source.charAt(j));
                if (sFinal.length() >= offerIdLen) {
                    // The first offerIdLen-2 characters are the payload, and the last two are the
                    // check letters.
                    String offerId = sFinal.substring(0, offerIdLen - 2);
                    String veri = sFinal.substring(offerIdLen - 2, offerIdLen);
                    int code = 0;// 用于生成校验位
                    for (int kk = 0; kk < offerId.length(); kk++) {
                        char c = offerId.charAt(kk);
                        // int arithmetic wraps on overflow, so only the low 16 bits read below
                        // matter. Example for the payload "a" (97): code = (0 << 17) * 97 + 97 =
                        // 97.
                        code = (code << 17) * c + c;
                    }
                    // c1 is bits 8 to 15 and c2 is bits 0 to 7; each is 0..255 because the mask
                    // clears the sign. For code 97: c1 = 0 gives 'a', and c2 = 97, with 97 % 26 =
                    // 19, gives 't', so the expected check is "at".
                    int c1 = (int) ((code & 0xff00) >> 8);
                    int c2 = (int) (code & 0xff);
                    String gen = "";
                    gen += (char) (c1 % 26 + 'a');
                    gen += (char) (c2 % 26 + 'a');
                    // The comparison is case-sensitive and the generated letters are always
                    // lowercase, so uppercase check letters never match.
                    if (veri.equals(gen)) {
                        return sFinal.toString();
                    } else {
                        break;
                    }
                } else {
                    j++;
                }
            }

        }
        // This returns null, whereas null input returns "", so callers must treat both as "no
        // token", as TextUtils.isEmpty does.
        return null;
    }


    /**
     * Builds and shows the dialog at once, with no image. Button labels come from the response and
     * fall back to fixed defaults when empty. The response content is passed as the title argument
     * and null as the content, so the text appears in the title view.
     */
    private static void shownNoIconDialog(final Context context, final MtopAlibabaChinaActivitySharetokenParseResponseData res, String token) {
        if (res != null) {
            final HashMap<String, String> utLogParam = new HashMap<String, String>();
            utLogParam.put("source", token);
            final ShareRecZhiDialog zhiDialog = new ShareRecZhiDialog(context);
            if (!TextUtils.isEmpty(res.getRightBtnText())) {
                zhiDialog.setOnConfirmText(res.getRightBtnText());
            } else {
                zhiDialog.setOnConfirmText("立即查看");
            }
            if (!TextUtils.isEmpty(res.getLeftBtnText())) {
                zhiDialog.setOnCancelText(res.getLeftBtnText());
            } else {
                zhiDialog.setOnCancelText("取消");
            }
            zhiDialog.setNormalShowInfo(res.getContent(), null, null, new CustomDialog.DialogCallback() {

                @Override
                public void onPositive() {
                    super.onPositive();
                    String codeResult = res.getRightBtnLink();
                    // The right-button link is routed three ways: a link containing either scan
                    // host goes to the code-parse screen, any other non-null link is opened
                    // through Nav, and a null link only closes the dialog. An empty string is not
                    // null, so it goes to Nav.
                    if (codeResult == null) {
                        // No link: the dialog only closes.
                    } else if (codeResult.contains("ma.m.1688.com") || codeResult.contains("qr.1688.com")) {
                        UIUtil.startCaptureCodeParse(context, codeResult);
                    } else {
                        Nav.from(null).to(Uri.parse(codeResult));
                    }
                    // Dismissal and the click log run after the routing in every link case.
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
            // The normal panel is made visible before show, so the dialog opens on the content.
            zhiDialog.showContentNormal();
            zhiDialog.show();
            UTLog.viewExpose("alicode_show", utLogParam);
        }
    }

    //有图片
    private static void shownIconDialog(final Context context, final MtopAlibabaChinaActivitySharetokenParseResponseData res, final String token) {
        // Shows the dialog before any content is set, then waits for the icon download. The retry
        // button in showLoadFailedDialog enters this method again, each time with a new dialog and
        // a new timeout.
        if (res != null) {
            final HashMap<String, String> utLogParam = new HashMap<String, String>();
            utLogParam.put("source", token);
            final ShareRecZhiDialog zhiDialog = new ShareRecZhiDialog(context);
            zhiDialog.show();
            final ImageService imageService = ServiceManager.get(ImageService.class);
            // Runs if nothing cancels it within 30 s: it switches to the failure panel and stops
            // the image service. Only the successful-decode path removes it, so if decoding
            // throws, it still fires later and shows the failure panel.
            final Runnable timeOutRunnable = new Runnable() {
                @Override
                public void run() {
                    zhiDialog.stopAnim();
                    zhiDialog.showContentReoloadFail();
                    imageService.stop();
                }
            };

            Handler_.getInstance().postDelayed(timeOutRunnable, 30 * 1000);
            imageService.asynDownloadImageData(res.getIconLink(), new ImageDataListener() {
                @Override
                public void onResponse(byte[] imageData, boolean isImmediate) {
                    if (imageData != null) {

                        try {
                            // The drawable is built even when the bitmap is null.
                            // setNormalShowInfo then skips the image because getBitmap() is null,
                            // and the dialog shows text only.
                            final Bitmap image = ImageUtil.convertBytesToBitmap(imageData);
                            final BitmapDrawable imgDrawable = new BitmapDrawable(image);
                            if (image != null) {
                                imgDrawable.setBounds(0, 0, image.getWidth(), image.getHeight());
                            }

                            // Removed before the UI update is posted, so a timeout that is still
                            // pending does not switch to the failure panel after the content is
                            // shown.
                            Handler_.getInstance().removeCallbacks(timeOutRunnable);
                            // The dialog changes run from the Handler_ queue rather than inside
                            // the download callback.
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!TextUtils.isEmpty(res.getRightBtnText())) {
                                        zhiDialog.setOnConfirmText(res.getRightBtnText());
                                    } else {
                                        zhiDialog.setOnConfirmText("立即查看");
                                    }
                                    if (!TextUtils.isEmpty(res.getLeftBtnText())) {
                                        zhiDialog.setOnCancelText(res.getLeftBtnText());
                                    } else {
                                        zhiDialog.setOnCancelText("取消");
                                    }
                                    zhiDialog.setNormalShowInfo(res.getContent(), null, imgDrawable, new CustomDialog.DialogCallback() {

                                                @Override
                                                public void onPositive() {
                                                    super.onPositive();
                                                    String codeResult = res.getRightBtnLink();
                                                    if (codeResult == null) {
                                                        // No link: the dialog only closes.
                                                    } else if (codeResult.contains("ma.m.1688.com") || codeResult.contains("qr.1688.com")) {
                                                        UIUtil.startCaptureCodeParse(context, codeResult);
                                                    } else {
                                                        Nav.from(null).to(Uri.parse(codeResult));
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
                                            }
                                    );
                                    zhiDialog.showContentNormal();
                                    zhiDialog.stopAnim();
                                    UTLog.viewExpose("alicode_show", utLogParam);
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Null image data is treated as a failed download, and the retry dialog is
                        // posted through the same handler.
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                showLoadFailedDialog(context, zhiDialog, imageService, res, token);
                            }
                        });
                    }
                }
            });


        }
    }

    /**
     * Accepts only ASCII letters and digits, so any other Unicode letter or digit ends a candidate
     * run.
     */
    private static boolean isAlphabetorNumber(char c) {
        return (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }

    //图片加载失败后显示的对话框
    private static void showLoadFailedDialog(final Context context, final ShareRecZhiDialog zhiDialog, final ImageService imageService,
                                             final MtopAlibabaChinaActivitySharetokenParseResponseData res, final String token) {
        // Without a dialog or an image service there is nothing to update, so the failure view is
        // skipped.
        if (zhiDialog == null || imageService == null) {
            return;
        }
        zhiDialog.stopAnim();
        zhiDialog.showContentReoloadFail();
        imageService.stop();
        zhiDialog.setOnConfirmText("重新加载");
        // Replaces the button listeners set earlier: confirm now retries, and cancel only
        // dismisses, with no tracking event.
        zhiDialog.setReloadFail(new CustomDialog.DialogCallback() {
            @Override
            public void onNegative() {
                super.onNegative();
                zhiDialog.dismiss();
            }

            @Override
            public void onPositive() {
                super.onPositive();
                // Retry shows this response again: the clipboard was cleared when it was read.
                zhiDialog.dismiss();
                // A new dialog and a new download, with its own timeout, start here; the dismissed
                // dialog is not reused.
                shownIconDialog(context, res, token);
            }
        });

    }

}
