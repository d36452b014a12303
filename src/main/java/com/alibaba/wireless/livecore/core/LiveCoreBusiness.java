/*
 * Builds each live room request as an MtopApi from a LiveRoomApiConst definition, puts its
 * parameters, and sends it asynchronously through the NetService in send. Only getGoodsList and
 * tradeMessage pass a caller's listener; the like, cart, lottery and trace calls pass none, so
 * their answers go to an empty NetDataListenerAdapter. Room ids that are not passed in are read
 * from LiveDataManager.
 */
package com.alibaba.wireless.livecore.core;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.livecore.mtop.LiveOfferResponse;
import com.alibaba.wireless.livecore.LiveCenter;
import com.alibaba.wireless.livecore.common.LiveRoomApiConst;
import com.alibaba.wireless.livecore.mtop.NetDataListenerAdapter;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.V5RequestListener2;

/**
 * Requests of the live room: its goods, cart and like actions, lotteries and traces.
 */
public class LiveCoreBusiness {

    private static void send(MtopApi api, Class<?> responseClass, NetDataListener listener) {
        NetService service = ServiceManager.get(NetService.class);
        // A null listener is replaced by the adapter, so asynConnect always receives one.
        service.asynConnect(new NetRequest(api, responseClass), listener != null ? listener : new NetDataListenerAdapter());
    }

    /** The goods of a live: the answer goes to the listener as LiveOfferData. */
    public static void getGoodsList(String loginId, String liveId, String feedId, V5RequestListener2 listener) {
        // The goods list is the only request here defined with both apiDefine flags false; every
        // other request passes true, true.
        MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.GOODS_LIST, false, false);
        api.put("loginId", loginId);
        api.put("liveId", liveId);
        api.put("feedId", feedId);
        api.put("bizCode", LiveCenter.getBizCode());
        send(api, LiveOfferResponse.class, listener);
    }

    /** Tells the room that a viewer opened an offer (the room shows it as a trade message). */
    public static void tradeMessage(String offerId, NetDataListener listener) {
        MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.GO_OFFER, true, true);
        api.put("offerId", offerId);
        // The room id comes from the engine's current video info, so without a loaded room liveId
        // is put as null.
        api.put("liveId", LiveDataManager.getInstance().get1688LiveId());
        send(api, MtopResponseData.class, listener);
    }

    public static void likeOffer(JSONObject args) {
        // A like is sent as a user-action trace with the fixed scene LIVE_ROOM and action
        // LIKE_OFFER, and its arguments are serialised to a JSON string, or null when none are
        // given.
        MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.LIVE_TRACEUSERACTION, true, true);
        api.put("scene", "LIVE_ROOM");
        api.put("action", "LIKE_OFFER");
        api.put("args", args == null ? null : args.toJSONString());
        send(api, MtopResponseData.class, null);
    }

    public static void addShopCart(String offerId, String videoId, String liveId, String streamerUserId) {
        MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.LIVE_ADD_SHOPCART_UT, true, true);
        api.put("offerId", offerId);
        api.put("videoId", videoId);
        api.put("liveId", liveId);
        api.put("streamerUserId", streamerUserId);
        send(api, MtopResponseData.class, null);
    }

    public static void addParticipateMember(String lotteryId, String streamerUserId, String audienceUserId, String tbLiveId) {
        MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.LIVE_ADDPARTICIPATEMEMBER, true, true);
        api.put("lotteryId", lotteryId);
        api.put("streamerUserId", streamerUserId);
        api.put("audienceUserId", audienceUserId);
        api.put("tbLiveId", tbLiveId);
        send(api, MtopResponseData.class, null);
    }

    public static void traceUserAction(String scene, String action, String args, String extra) {
        // The short form sends null for offerId and svid.
        traceUserAction(scene, action, args, null, null, extra);
    }

    /**
     * This uses the same trace api as likeOffer, with scene and action chosen by the caller
     * instead of being fixed.
     */
    public static void traceUserAction(String scene, String action, String args, String offerId, String svid, String extra) {
        MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.LIVE_TRACEUSERACTION, true, true);
        api.put("scene", scene);
        api.put("action", action);
        api.put("args", args);
        api.put("offerId", offerId);
        api.put("svid", svid);
        api.put("extra", extra);
        send(api, MtopResponseData.class, null);
    }
}
