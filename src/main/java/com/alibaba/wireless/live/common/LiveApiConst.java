/*
 * Holds the request API names of the live module as static strings and adds them to those
 * inherited from LiveRoomApiConst. Request code passes these names to the inherited apiDefine
 * helper to build an MtopApi. LiveBusiness reads several of them.
 */
package com.alibaba.wireless.live.common;

import com.alibaba.wireless.livecore.common.LiveRoomApiConst;

/**
 * 网络接口。
 *
 */
public class LiveApiConst extends LiveRoomApiConst {
    /**
     * The list-page names below identify the tab banner, the live, followed, upcoming and replay
     * feeds, and the history page requests.
     */
    public static String LIVE_LIST_TAB = "mtop.1688.wbc.wirelessliveservice.feedbannerlist";

    public static String LIVE_LIST = "mtop.1688.wbc.wirelessliveservice.querynativefeedlist";
    public static String LIVE_LIST_FOLLOW = "mtop.1688.wbc.wirelesslivefeedsservice.queryreceivedfeedlist";
    public static String LIVE_LIST_PRE = "mtop.1688.wbc.wirelessliveservice.querynativeprelist";
    public static String LIVE_LIST_REPLAY = "mtop.1688.wbc.wirelessliveservice.replayfeedlist";
    public static String LIVE_LIST_REPLAY_TAB = "mtop.1688.wbc.wirelessliveservice.replaytabconfig";
    public static String LIVE_HISTORY = "mtop.1688.wbc.wirelessliveservice.queryhistoryfeedlist";
    public static String LIVE_HISTORY_HEAD = "mtop.1688.wbc.liveuserservice.querytvstaruserinfo";
    /** A viewer's icon (audienceUserId); registered in MtopApiConst, as the app's other requests. */
    public static String USER_IMAGE_URL = "mtop.1688.wbc.liveuserservice.queryuserimage";

    /**
     * LiveBusiness.getDetail sends LIVE_DETAIL. The room extra info request in getDetailExtra uses
     * LIVE_ROOM_EXTRA_INFO, not LIVE_DETAIL_EXTRA.
     */
    public static String LIVE_DETAIL = "mtop.1688.wbc.wirelessliveservice.getlivefeed";
    public static String LIVE_DETAIL_EXTRA = "mtop.1688.wbc.wirelessliveservice.getlivefeedother";
    public static String LIVE_SEARCH = "mtop.alibaba.wireless.live.findLivingFeedByHouseNo";
    public static String LIVE_CLOSE = "mtop.alibaba.wireless.live.query.recommendMoreLive";

    public static String LIVE_SHORT_VIDEO_PAGE = "mtop.alibaba.wireless.live.shortvideoplayer";
    /**
     * LIVE_SLICE is the short-video page request; LIVE_SHORT_VIDEO_PAGE is a separate name for the
     * short-video player.
     */
    public static String LIVE_SLICE = "mtop.alibaba.wireless.live.shortVideoPage";
    /**
     * LiveBusiness.getLiveRoomLikeOffer sends this name.
     */
    public static String LIVE_ROOM_LIKE_OFFER = "mtop.alibaba.wireless.liveroom.likeoffer";
    public static String LIVE_ROOM_EXTRA_INFO = "mtop.alibaba.wireless.live.liveRoomExtraInfo";
}
