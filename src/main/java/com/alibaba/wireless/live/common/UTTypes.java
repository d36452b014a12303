/*
 * Holds the tracking event names for live list and room clicks, plus room context kept in static
 * fields. enterRoom records the context, and getUtArgs turns it into event arguments, so enterRoom
 * must run before getUtArgs or the values come out null.
 */
package com.alibaba.wireless.live.common;

import java.util.HashMap;

public class UTTypes {

    public static final String TAG = "Live";

    public static final String LIVE_LIST_CLICK = "Live_LiveListClick";
    //预约
    public static final String LIVE_LIST_BOOK_CLICK = "Live_LiveListBookClick";

    public static final String LIVE_ROOM_ANCHOR_LOGO_CLICK = "Live_LiveRoomAnchorLogoClick";
    public static final String LIVE_ROOM_SHARE_CLICK = "Live_LiveRoomShareClick";
    public static final String LIVE_ROOM_SEND_MSG_CLICK = "Live_LiveRoomSendMsgBtnClick";
    public static final String LIVE_ROOM_OFFER_LIST_BTN_CLICK = "Live_LiveRoomOfferListBtnClick";
    public static final String LIVE_ROOM_COUPONS_LIST_BTN_CLICK = "Live_LiveRoomCouponBtnClick";
    public static final String LIVE_ROOM_GO_SHOP_CLICK = "Live_LiveRoomCouponWangpuClick";

    public static final String LIVE_ROOM_LIST_COUPONS_CLICK = "Live_LiveRoomlistCouponClick";
    public static final String LIVE_ROOM_LIST_OFFER_CLICK = "Live_LiveRoomlistOfferClick";

    public static final String LIVE_ROOM_POP_COUPONS_CLICK = "Live_LiveRoomCouponPopBtnClick";
    public static final String LIVE_ROOM_POP_OFFER_CLICK = "Live_LiveRoomPopOfferClick";

    /**
     * These fields are shared by every caller, so the latest enterRoom call overwrites them.
     */
    public static String mUserId;
    public static String mId;
    public static String mLiveType;
    public static String mUriQuery;

    public static void enterRoom(String userId, String id, String liveType) {
        mUserId = userId;
        mId = id;
        mLiveType = liveType;
    }

    public static HashMap<String, String> getUtArgs() {

        // A new map is built on each call from the fields as they stand now, and null values are
        // kept as entries.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("anchorId", mUserId);
        map.put("LiveFeedId", mId);
        // The constant is the receiver, so a null mLiveType gives "2" rather than throwing; only
        // an exact match gives "1".
        if (Constants.PARAM_LIVE_TYPE.equals(mLiveType)) {
            map.put("LiveStatus", "1");
        } else {
            map.put("LiveStatus", "2");
        }
        return map;
    }
}
