/*
 * Opens a chat page by building a query URL on WW_HOST from a site ID and a target user ID, then
 * handing it to Nav for routing. It can add intent extras that describe an offer or a message. The
 * site ID is normalised with hasPrefix: an empty or unrecognised value falls back to "cnalichn".
 * startWWPage instead looks up an IWW service and delegates to it.
 */
package com.alibaba.wireless.microsupply.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;

/**
 * 淘宝旺旺
 */
public class WXHelper {

    public static final String WW_HOST = "http://wangwang.m.1688.com/index.htm";
    /**
     * Page selectors passed to the IWW service as startFor through startWWPage.
     */
    public static final int TO_WX_MAIN_ACTIVITY = 1;
    public static final int TO_WX_TALKING_ACTIVITY = 2;
    public static final int TO_WX_SETTINGS_ACTIVITY = 3;
    public static final int TO_WX_TRIBE_DETAIL_ACTIVITY = 4;
    public static final int TO_WX_FRIEND_DETAIL_ACTIVITY = 5;

    /**
     * 直接跳到聊天页面,并且设置商品参数
     */
    public static void startWWTalkingPageWithOffer(String targetUserId, long offerId, String title,
                                                   String price, String pictureUrl, String minOrderQuantity, String referrer) {
        Intent intent = new Intent();
        // Offer details travel as intent extras, not URL parameters, and the offer ID is sent as a
        // string.
        intent.putExtra("offerId", String.valueOf(offerId));
        intent.putExtra("offerTitle", title);
        intent.putExtra("offerPrice", price);
        intent.putExtra("offerPicUrl", pictureUrl);
        intent.putExtra("offerVolume", minOrderQuantity);
        // The referrer is added only when non-empty; the six-argument overload passes "", so the
        // extra is left out.
        if(!TextUtils.isEmpty(referrer)) {
            intent.putExtra("referrer", referrer);
        }
        // The site ID is fixed here rather than passed through hasPrefix.
        Nav.from(null).to(Uri.parse(WW_HOST + "?siteID=cnalichn&clientID=" + targetUserId), intent);
    }

    public static void startWWTalkingPageWithOffer(String targetUserId, long offerId, String title,
                                                   String price, String pictureUrl, String minOrderQuantity) {
        startWWTalkingPageWithOffer(targetUserId, offerId, title, price, pictureUrl, minOrderQuantity, "");
    }



    /**
     * 直接跳到聊天页面,并且设置商品参数,咨询订单
     *
     * @param targetUserId
     * @param noticeContent
     * @param noticeTitle
     */
    public static void startWWTalkingPageMsg(String siteId, String targetUserId, String noticeContent,
                                             String noticeTitle) {
        Intent intent = new Intent();
        intent.putExtra("messageType", "common");//订单
        intent.putExtra("messageContent", noticeContent);//订单内容
        intent.putExtra("referrer", noticeTitle);//订单标题
        // Example: siteId "enaliint01" is kept because it starts with a listed prefix, while "abc"
        // or null becomes "cnalichn".
        if(TextUtils.isEmpty(siteId) || !hasPrefix(siteId)){
            siteId = "cnalichn";
        }
        Nav.from(null).to(Uri.parse(WW_HOST + "?siteID="+siteId+"&clientID=" + targetUserId), intent);
    }

    public static void startWWTalkingPage(String targetUserId, String referrer) {
        startWWTalkingPage("cnalichn", targetUserId, referrer);
    }

    public static void startWWTalkingPage(String siteId, String targetUserId, String referrer) {
        if(TextUtils.isEmpty(siteId) || !hasPrefix(siteId)){
            siteId = "cnalichn";
        }
        String url = WW_HOST + "?siteID="+siteId+"&clientID=" + targetUserId;
        if(!TextUtils.isEmpty(referrer)) {
            // Here the referrer goes into the URL rather than an extra, so it is encoded first.
            url += ("&referrer=" + Uri.encode(referrer));
        }
        Nav.from(null).to(Uri.parse(url));
    }

    public static void sendMessage(String siteId, String clientId, String message) {
        if(TextUtils.isEmpty(siteId) || !hasPrefix(siteId)){
            siteId = "cnalichn";
        }
        // Values are concatenated into the URL; the message is encoded first.
        String url = WW_HOST + "?siteid="+siteId+"&clientid=" + clientId + "&businessID=sendMessage&message=" + Uri.encode(message);
        Nav.from(null).to(Uri.parse(url));
    }

    public static void startWWPage(Context context, String targetUserId, int startFor) {
        IWW wwService = (IWW) ApplicationBundleContext.getInstance().getService(IWW.class);
        // If no IWW service is registered, the call does nothing and reports nothing.
        if (wwService != null) {
            wwService.startWWPage(context, targetUserId, startFor);
        }
    }


    /**
     * True when siteId starts with one of four fixed prefixes. siteId must be non-null; every
     * caller in this class checks TextUtils.isEmpty first.
     */
    public static boolean hasPrefix(String siteId){
        if(siteId.startsWith("cntaobao")){
            return true;
        }else if(siteId.startsWith("cnhhupan")){
            return true;
        }else if(siteId.startsWith("cnalichn")){
            return true;
        }else if(siteId.startsWith("enaliint")){
            return true;
        }
        return false;
    }
}
