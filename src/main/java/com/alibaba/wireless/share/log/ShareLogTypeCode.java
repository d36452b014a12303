/*
 * Holds string constants used as share log type codes. They are grouped by channel shares,
 * "alicode" and "alicodepic" dialog outcomes, picture-share paste and close actions, a lowercase
 * "qrcode" set, shop images, and a token dialog page. Only SHARE_QQ_ZONE and SHARE_SAVE are final.
 * Every other field is a public mutable static, which the compiler does not inline and which any
 * code can reassign at runtime.
 */
package com.alibaba.wireless.share.log;

public final class ShareLogTypeCode {

    /**
     * Channel codes in this block share the "_1688_android_" ending.
     */
    public static String SHARE_WECHAT = "share_wechat_1688_android_";
    public static String SHARE_WECHAT_TIMELINE = "share_wechattimeline_1688_android_";
    public static String SHARE_QQ = "share_QQ_1688_android_";
    public static final String SHARE_QQ_ZONE = "share_qzone_1688_android_";
    public static String SHARE_SINA_MICROBLOG = "share_sinamicroblog_1688_android_";
    public static String  SHARE_DINGDING= "share_dingding_1688_android_";
    public static final String SHARE_SAVE = "share_savealbum_1688_android_";
    /**
     * Names such as SHARE_CANCLE keep their spelling in both the field and the value, so callers
     * and logs match exactly.
     */
    public static String SHARE_CANCLE = "share_cancle_1688_android_";
    public static String SHARE_COPY_URL ="share_copyurl_1688_android_";
    public static String SHARE_QR_CODE = "share_QRcode_1688_android_";
    /**
     * These codes cover the "rec" dialog: shown, success followed by goto, hidecode or cancel, and
     * failure followed by cancel or retry.
     */
    public static String SHARE_REC_SHOW = "alicode_rec_show_1688_android_";
    public static String SHARE_REC_SUCCESS_GOTO = "alicode_susccess_goto_1688_android_";
    public static String SHARE_REC_SUCCESS_HIDECODE = "alicode_susccess_hidecode_1688_android_";
    public static String SHARE_REC_SUCCESS_CANCLE = "alicode_susccess_cancle_1688_android_";
    public static String SHARE_REC_FAILED_CANCLE = "alicode_failed_cancle_1688_android_";
    public static String SHARE_FAILED_RETRY = "alicode_failed_retry_1688_android_";

    /**
     * Picture-share codes for the two WeChat targets, plus their paste and close actions.
     * SHARE_WECHAT_PASTE and SHARE_WECHAT_CANCLE have no trailing underscore.
     */
    public static String SHARE_WECHAT_PIC = "share_wechat_pic_";
    public static String SHARE_WECHAT_TIMELINE_PIC  = "share_wechattimeline_pic_";
    public static String SHARE_WECHAT_PASTE ="share_paste";
    public static String  SHARE_WECHAT_CANCLE="share_paste_cancle";
    public static String SHARE_WECHAT_PIC_PASTE = "share_wechat_picpaste_";
    public static String SHARE_WECHAT_PIC_CLOSE = "share_wechat_picclose_";
    public static String SHARE_WECHAT_TIMELINE_PIC_PASTE = "share_wechattimeline_picpaste_";
    public static String SHARE_WECHAT_TIMELINE_PIC_CLOSE = "share_wechattimeline_picclose_";

    /**
     * These values are lowercase "qrcode", while SHARE_QR_CODE and SHARE_QR_CODE_SAVE use
     * "QRcode", so the two sets are distinct strings.
     */
    public static String SHARE_QR_CODE_NEW = "share_qrcode_";
    public static String SHARE_QR_CODE_SAVE_NEW = "share_qrcode_save_";
    public static String SHARE_QR_CODE_CLOSE_NEW = "share_qrcode_close_";

    /**
     * Neither shop code ends with an underscore.
     */
    public static String SHARE_SHOP_PROMOTION_BG = "share_shop_promotion_bg";
    public static String SHARE_SHOP_LOGO ="share_shop_logo";

    /**
     * This value is a page name, not an "alicode" event; the lines after it mix short codes with
     * no platform ending.
     */
    public static String PAGE_SHARE_TOKEN_REC_DIALOG = "Page_ShareTokenRecDialog";
    public static String SHARE_QR_CODE_SAVE = "share_QRcode_save_";
    public static String SHARE_REC_BKG_CLICK = "alicode_rec_bkg_click";
    public static String SHARE_REC_BKG_SHOW = "alicode_rec_bkg_show";
    public static String SHARE_REC_ALI_TOKEN_DIA = "alicode_card_appear";
    public static String SHARE_REC_ALI_TOKEN_KEY = "ali_token";
    /**
     * This "alicodepic" set mirrors the "alicode" outcomes above, apart from hidecode.
     */
    public static String SHARE_PIC_FAILED_RETRY = "alicodepic_failed_retry_1688_android_";
    public static String SHARE_PIC_REC_FAILED_CANCLE = "alicodepic_failed_cancle_1688_android_";
    public static String SHARE_PIC_REC_SHOW = "alicodepic_rec_show_1688_android_";
    public static String SHARE_PIC_REC_SUCCESS_CANCLE = "alicodepic_susccess_cancle_1688_android_";
    public static String SHARE_PIC_REC_SUCCESS_GOTO = "alicodepic_susccess_goto_1688_android_";

    public static String SHARE_MESSAGE="share_message_";
}
