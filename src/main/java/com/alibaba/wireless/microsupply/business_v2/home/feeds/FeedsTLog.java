/*
 * Holds click names for UTLog.pageButtonClick. GoodsFeedsFrag sends CLICK_FEED_COMPANY or
 * CLICK_COMPANY, depending on the item type, when a supplier avatar or name is tapped.
 */
package com.alibaba.wireless.microsupply.business_v2.home.feeds;

public class FeedsTLog {
    public static final String CLICK_LIKE = "home_feed_like";
    public static final String CLICK_UNLIKE = "home_feed_unlike";
    public static final String CLICK_COMPANY = "home_offer_company";
    public static final String CLICK_FEED_COMPANY = "home_feed_company";
    public static final String CLICK_FILTER_BTN = "home_filter";
    public static final String CLICK_FILTER_FEED = "home_filter_feed";
    public static final String CLICK_FILTER_OFFER = "home_filter_offer";
    public static final String CLICK_FILTER_STAR="home_filter_starred";
}
