/*
 * Opens the chat page at WW_HOST through Nav by adding siteID and clientID to its query. Offer or
 * message details travel either as intent extras or, for startWWTalkingPage's referrer and
 * sendMessage's message, as encoded query parameters. A caller-supplied siteID is used only if it
 * is non-empty and hasPrefix accepts it; otherwise "cnalichn" is used. startWWPage takes a
 * different path: it looks up the IWW service from ApplicationBundleContext and hands the request
 * over to it.
 */
package com.alibaba.wireless.microsupply.common.ww;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;

public class WXHelper {

    public static final String WW_HOST = "http://wangwang.m.1688.com/index.htm";

    //页面跳转
    public static final int TO_WX_MAIN_ACTIVITY = 1;
    public static final int TO_WX_TALKING_ACTIVITY = 2;
    public static final int TO_WX_SETTINGS_ACTIVITY = 3;
    public static final int TO_WX_TRIBE_DETAIL_ACTIVITY = 4;
    public static final int TO_WX_FRIEND_DETAIL_ACTIVITY = 5;

    /**
     * siteID is fixed to cnalichn and clientID is appended without encoding. offerId is sent as a
     * string extra, and sales is sent under the key offerVolume.
     */
    public static void startWWTalkingPageWithOffer(String clientID, long offerId, String offerTitle, String offerPrice, String offerPicUrl, String sales, String referrer) {
        Intent intent = new Intent();
        intent.putExtra("offerId",String.valueOf(offerId));
        intent.putExtra("offerTitle",offerTitle);
        intent.putExtra("offerPrice",offerPrice);
        intent.putExtra("offerPicUrl",offerPicUrl);
        intent.putExtra("offerVolume",sales);
        // referrer is added only when it is non-empty, so the six-argument overload's "" adds no
        // extra.
        if (!TextUtils.isEmpty(referrer)){
            intent.putExtra("referrer", referrer);
        }
        Nav.from(null).to(Uri.parse(WW_HOST + "?siteID=cnalichn&clientID="+clientID), intent);
    }

    public static void startWWTalkingPageWithOffer(String clientID, long offerId, String offerTitle, String offerPrice, String offerPicUrl, String sales) {
        startWWTalkingPageWithOffer(clientID,offerId,offerTitle,offerPrice,offerPicUrl,sales,"");
    }

    public static void startWWTalkingPageMsg(String siteID, String clientID, String msg ,String referrer) {
        Intent intent = new Intent();
        // Unlike the offer variant, referrer is always put, even when it is null or empty.
        intent.putExtra("messageType","common");
        intent.putExtra("messageContent",msg);
        intent.putExtra("referrer", referrer);
        String siteId = "cnalichn";
        // Example: "cntaobao123" passes hasPrefix and is used, while "abc", "" or null falls back
        // to cnalichn. The isEmpty check runs first, so hasPrefix never sees null.
        if (!TextUtils.isEmpty(siteID) && hasPrefix(siteID)) {
            siteId = siteID;
        }
        Nav.from(null).to(Uri.parse(WW_HOST + "?siteID="+siteId+"&clientID="+clientID), intent);
    }

    public static void startWWTalkingPage(String clientID, String referrer) {
        // This overload always uses cnalichn as the site ID.
        startWWTalkingPage("cnalichn", clientID, referrer);
    }

    public static void startWWTalkingPage(String siteID, String clientID, String referrer) {
        String siteId = "cnalichn";
        if (!TextUtils.isEmpty(siteID) && hasPrefix(siteID)) {
            siteId = siteID;
        }
        String url = WW_HOST + "?siteID="+siteId+"&clientID="+clientID;
        if (!TextUtils.isEmpty(referrer)) {
            // This overload passes no intent, so referrer goes into the URL, URI-encoded, instead
            // of being an extra.
            url = url + "&referrer=" + Uri.encode(referrer);
        }
        Nav.from(null).to(Uri.parse(url));
    }

    public static void sendMessage(String siteID, String clientID, String msg) {
        String siteId = "cnalichn";
        if (!TextUtils.isEmpty(siteID) && hasPrefix(siteID)) {
            siteId = siteID;
        }
        // This URL uses lowercase siteid and clientid keys and carries msg in the query.
        // clientID is appended as given; msg is encoded.
        String url = WW_HOST + "?siteid="+siteId+"&clientid="+clientID+"&businessID=sendMessage&message=" + Uri.encode(msg);
        Nav.from(null).to(Uri.parse(url));
    }

    public static void startWWPage(Context context,String clientID,int pageType){
        // When the IWW service is not available, both overloads return quietly and the caller gets
        // no sign that nothing opened.
        IWW iww = (IWW) ApplicationBundleContext.getInstance().getService(IWW.class);
        if(iww != null){
            iww.startWWPage(context,clientID,pageType);
        }
    }

    public static void startWWPage(Context context, String clientID, int pageType, Intent intent) {
        IWW iww = (IWW) ApplicationBundleContext.getInstance().getService(IWW.class);
        if (iww != null) {
            iww.startWWPage(context, clientID, pageType, intent);
        }
    }

    /**
     * siteID must be non-null. Matching is by prefix only, so "cnalichnXYZ" is accepted.
     */
    public static boolean hasPrefix(String siteID) {
        return siteID.startsWith("cntaobao") || siteID.startsWith("cnhhupan") || siteID.startsWith("cnalichn") || siteID.startsWith("enaliint");
    }
}
