package com.alibaba.wireless.wangwang.ui2.talking;

/**
 * Pages of the buyer's card opened from the chat in the web container; the chat partner's id is appended.
 */
public class UrlConstants {
    public static final String WW_BUYER_INFO_CREATE = "https://mp.1688.com/buyercard/create.html?targetId=";
    public static final String WW_BUYER_INFO_EDIT = "https://mp.1688.com/buyercard/edit.html?targetId=";
    public static final String WW_BUYER_INFO_PREVIEW = "https://mp.1688.com/buyercard/preview.html?targetId=";
}
