/*
 * Holds the request API names used by the live room as static strings and builds `MtopApi`
 * descriptors for them. The three `apiDefine` overloads all end in the four-argument form, which
 * fills a new `MtopApi` with the name, version and the encode and session flags. Shorter forms
 * default the version to "1.0" and, in the one-argument form, both flags to false.
 */
package com.alibaba.wireless.livecore.common;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

public class LiveRoomApiConst {
    /**
     * 直播商品列表
     */
    public static String GOODS_LIST = "mtop.alibaba.wireless.live.queryLiveOfferList";
    /**
     * 领取优惠券
     */
    public static String LIVE_GET_COUPONS = "mtop.alibaba.wireless.activity.send820ActivityCoupon";

    public static String COUPONS_LIST_FOR_820 = "mtop.alibaba.wireless.coupon.streamerCouponList";

    public static String COUPONS_GET = "com.alibaba.china.marketing.mtop.MtopCouponService.applyCoupon";

    public static String GO_OFFER = "mtop.alibaba.wireless.live.msg.sendOpenOfferMessage";
    /**
     * 关注
     */
    public static String LIVE_FOLLOW = "mtop.1688.live.followservice.batchaddfollow";
    /**
     * 取消关注
     */
    public static String LIVE_REMOVE_FOLLOW = "mtop.1688.wbc.feed.followservice.batchremovefollow";
    /**
     * 提醒
     */
    public static String LIVE_REMIND = "mtop.ali.subscribe.addWSubBuyMsg";
    /**
     * 取消提醒
     */
    public static String LIVE_UNREMIND = "mtop.ali.subscribe.removeWSubBuyMsg";
    /**
     * 供应商二维码
     */
    public static String SUPPLIER_QR_GET = "mtop.1688.wbc.userservice.supplieruserqrcode";
    /**
     * 管理员抽奖
     */
    public static String LIVE_LOTTERY = "mtop.1688.wbc.wirelessliveservice.lotteryInLive";
    /**
     * 用户参与抽奖
     */
    public static String LIVE_ADDPARTICIPATEMEMBER = "mtop.alibaba.wireless.live.lottery.addParticipateMember";
    /**
     * 开启抽奖
     */
    public static String LIVE_LOTTERY_OPEN = "mtop.alibaba.wireless.live.lottery.open";
    /**
     * 取消抽奖
     */
    public static String LIVE_LOTTERY_CANCEL = "mtop.alibaba.wireless.live.lottery.cancle";
    /**
     * 业务埋点
     */
    public static String LIVE_TRACEUSERACTION = "mtop.alibaba.wireless.trace.traceUserAction";
    /**
     * ut添加购物车
     */
    public static String LIVE_ADD_SHOPCART_UT = "mtop.alibaba.wireless.trace.addShopCart";

    /**
     * Fetches the offers shown in the time-shift list.
     */
    public static String TIME_SHIFT_GOODS_LIST = "mtop.alibaba.wireless.live.ondemand";

    /**
     * For example, `apiDefine(GOODS_LIST)` yields version "1.0" with both the encode and session
     * flags false.
     */
    public static MtopApi apiDefine(String api) {
        return apiDefine(api, "1.0",
            false, false);
    }

    /**
     * Keeps version "1.0" but lets the caller require encoding or a logged-in session.
     */
    public static MtopApi apiDefine(String api,
                                    boolean needEcode,
                                    boolean needSession) {
        return apiDefine(api, "1.0",
            needEcode, needSession);
    }

    public static MtopApi apiDefine(String api, String version,
                                    boolean needEcode,
                                    boolean needSession) {
        // A new descriptor is made on every call, so a caller changing its fields does not affect
        // other callers.
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = api;
        mtopApi.VERSION = version;
        mtopApi.NEED_ECODE = needEcode;
        mtopApi.NEED_SESSION = needSession;
        return mtopApi;
    }

}
