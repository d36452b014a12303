/*
 * Holds the string keys for the partner screens' TLog events, grouped by page into nested classes.
 * Nothing is computed here. Callers pass these constants as event names, so changing a value
 * changes the name that gets recorded.
 */
package com.alibaba.wireless.microsupply.partner;

/**
 * TLog点卡汇总
 */

public class PartnerTLog {

    /**
     * 招招我的页面，主页
     */
    public static class MyAliPage {
        /**
         * The view key and the click key hold the same string, so a view and a click of the
         * partner entry are recorded under one name.
         */
        public static final String VIEW_PARTNER_BTN = "my_partner";
        public static final String CLICK_PARTNER_BTN = "my_partner";
        public static final String MY_MYSHOP = "my_myshop";
        public static final String SHARE_TOMYSHOP = "share_tomyshop";
        public static final String MY_OPENSHOP = "my_openshop";
    }

    /**
     * PARTNER商家首页
     */
    public static class MainPage {
        /**
         * Home page keys cover the 1, 7 and 30 day tabs, the index explanation, and the company
         * and account entries.
         */
        public static final String CLICK_MAIN_INDEX = "partnertotal_indexexplaination";
        public static final String CLICK_MAIN_7_TAB = "partnertotal_7daytab";
        public static final String CLICK_MAIN_1_TAB = "partnertotal_1daytab";
        public static final String CLICK_MAIN_30_TAB = "partnertotal_30daytab";
        public static final String CLICK_MAIN_COMPANY = "partnertotal_company";
        public static final String CLICK_MAIN_ACCOUNT = "partnertotal_account";
    }

    /**
     * 商家详情页
     */
    public static class PartnerDetailPage {
        /**
         * These keys repeat the home page tabs with a partnercompany_ prefix and add keys for
         * commission detail, offer, shop entry and QR code.
         */
        public static final String CLICK_DETAIL_1_TAB = "partnercompany_1daytab";
        public static final String CLICK_DETAIL_7_TAB = "partnercompany_7daytab";
        public static final String CLICK_DETAIL_30_TAB = "partnercompany_30daytab";
        public static final String CLICK_COMMISSION_DETAIL = "partnercompany_commissiondetail";
        public static final String CLICK_DETAIL_OFFER = "partnercompany_offer";
        public static final String CLICK_ENTER_SHOP = "partnercompany_entershop";
        public static final String CLICK_COMPANY_QRCODE = "partnercompany_qrcode";

    }

}
