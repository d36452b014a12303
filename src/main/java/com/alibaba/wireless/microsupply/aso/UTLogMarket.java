/*
 * Event names MarketActivity sends to UTLog: prompt exposure, then feedback, rating, close-button
 * and back-key clicks.
 */
package com.alibaba.wireless.microsupply.aso;

public class UTLogMarket {
    public static final String MARKET_SHOW = "market_show";
    public static final String MARKET_FEED_CLICK = "market_feed_click";
    public static final String MARKET_ENCOURAGE = "market_encourage";
    public static final String MARKET_CANCEL = "market_cancel";
    public static final String MARKET_BACK = "market_back";
}
