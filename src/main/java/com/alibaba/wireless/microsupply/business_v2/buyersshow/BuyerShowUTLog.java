/*
 * String constants used as UT event names for buyer-show screens, grouped by page in nested static
 * classes. Each constant is passed as-is to the tracking call, for example
 * UTLog.pageButtonClick(BuyerShowListPage.CLICK_LIKE_BTN) in the list activity, so changing a
 * value changes the event name that gets reported.
 */
package com.alibaba.wireless.microsupply.business_v2.buyersshow;

public class BuyerShowUTLog {

    /**
     * Event name for the upload screen's submit action.
     */
    public static class UploadPage {
        public static final String BUYER_SHOW_UPLOAD = "buyersshowupload_submit";
    }

    /**
     * Events for the buyer-show list; show and click are paired for the upload button, and every
     * other constant here is a click fired from the list activity.
     */
    public static class BuyerShowListPage {
        public static final String SHOW_UPLOAD_BTN = "buyersshow_upload_show";
        public static final String CLICK_UPLOAD_BTN = "buyersshow_upload_click";
        public static final String CLICK_PIC = "buyersshow_picdetail";
        public static final String CLICK_LIKE_BTN = "buyersshow_like";
        public static final String CLICK_DELETE_BTN = "buyersshow_delete";
        public static final String CLICK_SUPPLIER_BTN = "buyersshow_shop";  // 进店
        public static final String CLICK_MANIFEST_BTN = "buyersshow_addtobuylist";   // 进货清单
        public static final String CLICK_ORDER_BTN = "buyersshow_buy";   // 立即下单
        public static final String CLICK_WW_BTN = "buyersshow_wangwang";
        public static final String CLICK_SHARE_BTN = "buyersshow_share";
    }

    /**
     * Exposure and click events for the buyer-show entry card on the offer detail page.
     */
    public static class OfferDetailPage {
        public static final String SHOW_OD_CARD = "Offerdetail_buyersshowentry_show";
        public static final String CLICK_OD_CARD = "Offerdetail_buyersshowentry_click";
    }

    /**
     * Exposure and click events for the upload button on the home forward page.
     */
    public static class ForwardPage {
        public static final String SHOW_HOMEFORWARD_UPLOAD_BTN = "HomeForward_buyersshowupload_show";
        public static final String CLICK_HOMEFORWARD_UPLOAD_BTN = "HomeForward_buyersshowupload_click";
    }

    /**
     * Events for the buyer-show tab and its pictures on the share screen.
     */
    public static class ForwardPicPage {
        public static final String SHOW_BUYERSHOW_TAB = "share_buyersshow_tab_show";
        public static final String CLICK_BUYERSHOW_TAB = "share_buyersshow_tab_click";
        public static final String CLICK_BUYERSHOW_PIC = "share_buyersshow_pic_click";
    }
}
