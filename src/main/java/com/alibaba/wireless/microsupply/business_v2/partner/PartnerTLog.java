/*
 * Groups string constants used as click and view event names, with one nested class for each page:
 * the partner summary page, entries on the personal page, and a partner company detail page.
 * Callers pass these strings as event keys, and none of the classes hold state or behaviour.
 */
package com.alibaba.wireless.microsupply.business_v2.partner;

public class PartnerTLog {
    public static class MainPage {
        public static final String CLICK_MAIN_INDEX = "partnertotal_indexexplaination";
        public static final String CLICK_MAIN_COMPANY = "partnertotal_company";
        public static final String CLICK_MAIN_ACCOUNT = "partnertotal_account";

        /**
         * Keys for the 1-, 7- and 30-day range tabs on the summary page; the detail page repeats
         * this set under its own prefix.
         */
        public static final String CLICK_MAIN_1_TAB = "partnertotal_1daytab";
        public static final String CLICK_MAIN_7_TAB = "partnertotal_7daytab";
        public static final String CLICK_MAIN_30_TAB = "partnertotal_30daytab";

    }

    public static class MyAliPage {
        public static final String CLICK_PARTNER_BTN = "my_partner";
        /**
         * Shares its string with CLICK_PARTNER_BTN, so click and view events on this button report
         * the same key.
         */
        public static final String VIEW_PARTNER_BTN = "my_partner";

        public static final String MY_MYSHOP = "my_myshop";
        public static final String MY_OPENSHOP = "my_openshop";
        public static final String SHARE_TOMYSHOP = "share_tomyshop";

    }

    public static class PartnerDetailPage {
        public static final String CLICK_COMPANY_QRCODE = "partnercompany_qrcode";
        public static final String CLICK_COMMISSION_DETAIL = "partnercompany_commissiondetail";
        public static final String CLICK_DETAIL_OFFER = "partnercompany_offer";
        public static final String CLICK_DETAIL_1_TAB = "partnercompany_1daytab";
        public static final String CLICK_DETAIL_7_TAB = "partnercompany_7daytab";
        public static final String CLICK_DETAIL_30_TAB = "partnercompany_30daytab";
        public static final String CLICK_ENTER_SHOP = "partnercompany_entershop";
    }
}
