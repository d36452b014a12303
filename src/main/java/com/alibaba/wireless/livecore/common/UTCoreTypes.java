/*
 * Keeps the current live room's tracking context in static fields and defines the event and action
 * names used when logging. `enterRoom` records the anchor and feed ids, and `getUtArgs` builds a
 * fresh argument map from them plus the video info held by the live video engine. The state is
 * shared by the whole process: each call to `enterRoom` replaces the previous room, and nothing
 * here clears it. Callers such as the time-shift adapter merge `getUtArgs` into their own maps
 * before logging.
 */
package com.alibaba.wireless.livecore.common;

import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.user.LoginStorage;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.HashMap;

public class UTCoreTypes {
    public final static String TAG = "Live";
    public static String mLiveType;
    /**
     * Null until `enterRoom` runs, in which case `getUtArgs` puts null values, which `HashMap`
     * accepts.
     */
    public static String mUserId;
    public static String mId;

    public static String mUriQuery;

    /**
     * Must run when a room is entered; otherwise later logs still carry the previous room's ids.
     */
    public static void enterRoom(String userId, String id) {
        mUserId = userId;
        mId = id;
    }

    /**
     * A new map is returned on every call, so callers may add or overwrite keys without affecting
     * other logs.
     */
    public static HashMap<String, String> getUtArgs() {
        HashMap<String, String> args = new HashMap<>();
        args.put("anchorId", mUserId);
        args.put("LiveFeedId", mId);
        VideoInfo videoInfo = getVideoInfo();
        // A video status of 1 is reported as "2"; any other status, or no video info at all, is
        // reported as "1".
        if (videoInfo != null && videoInfo.status == 1) {
            args.put("LiveStatus", "2");
        } else {
            args.put("LiveStatus", "1");
        }
        // `instanceof` is false for null, so without a live data model only the three keys above
        // are set.
        if (videoInfo instanceof AliLiveDetailData.LiveDetailData) {
            AliLiveDetailData.LiveDetailData data = (AliLiveDetailData.LiveDetailData) videoInfo;
            // Without a feed model, none of the feed, live, streamer, audience or living keys are
            // present.
            if (data.feedModel != null) {
                // "feedId" is taken from `data.liveId` while "liveId" is taken from
                // `feedModel.id`.
                args.put("feedId", data.liveId);
                args.put("liveId", data.feedModel.id);
                args.put("streamerUserId", data.feedModel.userId);
                args.put("audienceUserId", LoginStorage.getInstance().getUserId());
                // Feed status "2" gives "true" and "3" gives "false"; any other status leaves
                // "living" out.
                if ("2".equals(data.feedModel.status)) {
                    args.put("living", "true");
                } else if ("3".equals(data.feedModel.status)) {
                    args.put("living", "false");
                }
            }
        }

        return args;
    }

    public final static String LIVE_ROOM_PARTICIPANT_LOTTERY = "LiveRoomParticipantLottery";
    //直播
    public static final String LIVE_LIST_CLICK = "Live_LiveListClick";//直播列表点击
    public static final String LIVE_LIST_BOOK_CLICK = "Live_LiveListBookClick";//直播列表预约点击
    public static final String LIVE_ENTER_SHARE_PAGE = "Live_LiveEnterSharePage";//进入领取优惠券分享页
    public static final String LIVE_ENTER_820_MAIN = "Live_LiveEnter820MainActivity";//进入案例详情页
    public static final String LIVE_LIST_NUM_CLICK = "Live_LiveListRoomNumClick";//直播列表看自己的数量点击
    public static final String LIVE_SEARCH_SUCCESS = "Live_LiveSearchSuccess";//直播 大搜索
    public static final String LIVE_ROOM_RANK_LIST_CLICK = "Live_LiveEnterLiveRoomRankingList";//排行榜点击
    public static final String LIVE_ROOM_ANCHOR_LOGO_CLICK = "Live_LiveRoomAnchorLogoClick";//直播间主播头像点击
    public static final String LIVE_ROOM_ENTER_SHARE_PROGRESS = "Live_LiveEnterSharingprogress";//直播间进度分享
    public static final String LIVE_ROOM_FOLLOW = "Live_LiveRoomGuanzhu";//直播间关注主播
    public static final String LIVE_ROOM_SHARE_CLICK = "Live_LiveRoomShareClick";//直播间分享
    public static final String LIVE_ROOM_SEND_MSG_CLICK = "Live_LiveRoomSendMsgBtnClick";//直播间发言点击
    public static final String LIVE_ROOM_COUPONS_LIST_BTN_CLICK = "Live_LiveRoomCouponBtnClick";//直播间优惠券列表按钮
    public static final String LIVE_ROOM_CYB_LIST_BTN_CLICK = "Live_LiveRoomCybBtnClick";//直播间列表按钮
    public static final String LIVE_ROOM_OFFER_LIST_BTN_CLICK = "Live_LiveRoomOfferListBtnClick";//直播间商品列表按钮
    public static final String LIVE_ROOM_POP_COUPONS_CLICK = "Live_LiveRoomCouponPopBtnClick";//直播间优惠券弹窗使用按钮
    public static final String LIVE_ROOM_CYB_CLOSE = "Live_LiveRoomCyb_Close";//直播间阅读领取奖励弹窗关闭按钮
    public static final String LIVE_ROOM_CYB_SAVE = "Live_LiveRoomCyb_SavePic";//直播间阅读领取奖励弹窗保存图片按钮
    public static final String LIVE_ROOM_LIST_SKU_CLICK = "Live_liveAddShopCart";//直播间规格价格选择加入购物车滑动条点击
    public static final String LIVE_ROOM_GO_SHOP_CLICK = "Live_LiveRoomCouponWangpuClick";//直播间优惠券列优惠券进店按钮
    public static final String LIVE_ROOM_CLICK_COUPON = "live_room_click_coupon";//直播间点击证言说领取优惠券按钮
    public static final String LIVE_ROOM_ACTUAL_CLICK_COUPON = "live_room_actual_click_coupon";//直播间证言说点击领取到优惠券的次数
    public static final String LIVE_ROOM_LIST_SKU_ADD_SHOP_CART_SUCCESS = "Live_LiveRoomjiagousucess";//直播间规格选择成功进入购物车
    public static final String LIVE_ROOM_LIST_COUPONS_CLICK = "Live_LiveRoomlistCouponClick";//直播间证言说列表优惠券点击使用
    public static final String LIVE_ROOM_LIST_EXPLAIN_CLICK = "Live_LiveRoomlistExplainClick";//直播间解说简约列表点击报价
    public static final String LIVE_ROOM_LIST_SCAN_EXPLAIN_CLICK = "LiveRoomlistScanExplainClick";//直播间扫一扫商品点击
    public static final String LIVE_ROOM_LIST_OFFER_CLICK = "Live_LiveRoomlistOfferClick";//直播间商品列表商品点击
    public static final String LIVE_ROOM_POP_OFFER_CLICK = "Live_LiveRoomPopOfferClick";//直播间弹窗商品查看详情
    public static final String LIVE_ROOM_FOLD_OFFER_LIST = "live_room_fold_offer_list";//直播间折叠商品列表
    public static final String LIVE_ROOM_UNFOLD_OFFER_LIST = "live_room_unfold_offer_list";//直播间展开商品详情列表
    public static final String LIVE_ROOM_CLICK_LIKE_OFFER_BTN = "live_room_click_like_offer_btn";//直播间点赞推荐商品按钮
    public static final String LIVE_ROOM_CLICK_FOLLOW_BTN = "live_room_click_follow_btn";//直播间关注按钮

    public final static String SHARE_LIVE = "share_live";

    /**
     * The lowercase names are values for the "action" key of a log map, for example
     * `WATCH_LIVE_ON_DEMAND` and `OPEN_OFFER_DETAIL` in the time-shift adapter.
     */
    public final static String REQUEST_SHORT_VIDEO = "request_short_video";
    public final static String WATCH_SHORT_VIDEO = "watch_short_video";
    public final static String LIKE = "like";
    public final static String LIKE_OFFER = "like_offer";
    public final static String RECEIVE_COUPON = "receive_coupon";
    public final static String SEND_MESSAGE = "send_message";
    public final static String ATTENTION = "attention";
    public final static String CANCEL_ATTENTION = "cancel_attention";
    public final static String OPEN_SHOPCART = "open_shopcart";
    public final static String OPEN_OFFER_DETAIL = "open_offer_detail";
    public final static String OPEN_MICROSUPPLY_QRCODE = "open_microsupply_qrcode";
    public final static String OPEN_OFFER_LIST = "open_offer_list";
    public final static String OPEN_COUPON_LIST = "open_coupon_list";
    public final static String DEPLOY_LOTTERY = "deploy_lottery";
    public final static String PARTICIPANT_LOTTERY = "participant_lottery";
    public final static String ADD_SHOP_CART = "add_shop_cart";
    public final static String CLOSE_OFFER_LIST = "close_offer_list";
    public final static String WATCH_LIVE_ON_DEMAND = "watch_live_on_demand";

    /**
     * Returns null when the engine has no live data model yet, which `getUtArgs` treats as "not
     * status 1".
     */
    private static VideoInfo getVideoInfo() {
        if (TBLiveVideoEngine.getInstance().getLiveDataModel() != null) {
            return TBLiveVideoEngine.getInstance().getLiveDataModel().mVideoInfo;
        }
        return null;
    }
}
