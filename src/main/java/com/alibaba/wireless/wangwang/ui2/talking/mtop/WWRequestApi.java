/*
 * Offers static calls that each build a new request object from their arguments and send it
 * through asyncApiCall on a new AliApiProxy, naming the response class the reply is parsed into.
 * Every method except updateModifyAddressStatus passes the caller's NetDataListener, and all
 * return void, so results reach the caller only through that listener. No state is kept between
 * calls, so the methods may be called in any order. Several calls share the widgetService
 * getJsonComponentRequireLogin API and are told apart only by a cid of the form name:name, the
 * method name execute and their params.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.im.service.message.mtop.ChatSceneRequest;
import com.alibaba.wireless.im.service.message.mtop.ChatSceneResponse;
import com.alibaba.wireless.im.service.message.mtop.SmartIntentionRequest;
import com.alibaba.wireless.im.service.message.mtop.SmartIntentionResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.wangwang.mtop.OrderAddressUpdateRequest;
import com.alibaba.wireless.wangwang.mtop.OrderAddressUpdateResponse;
import com.alibaba.wireless.wangwang.mtop.StandardRequest;
import com.alibaba.wireless.net.AliApiProxy;

import java.util.HashMap;
import java.util.Map;

public class WWRequestApi {
    /**
     * Puts type and ids in a plain Map under the method createBusinessPage. requestOffer sends an
     * identical request, and the only difference is that this one parses the reply as
     * Mtop1688KaleCouponServiceResponse.
     */
    public static void requestCoupon(String type, String id, NetDataListener netDataListener) {
        AliApiProxy apiProxy = new AliApiProxy();
        Mtop1688KaleServiceRequest mtopRequest = new Mtop1688KaleServiceRequest();

        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("ids", id);

        mtopRequest.setParams(params);
        mtopRequest.setMethod("createBusinessPage");

        apiProxy.asyncApiCall(mtopRequest, Mtop1688KaleCouponServiceResponse.class, netDataListener);
    }

    /**
     * Asks the kale service for the business page of the offers {@code id} (comma separated), sent as a card.
     */
    public static void requestOffer(String type, String id, NetDataListener netDataListener) {
        AliApiProxy apiProxy = new AliApiProxy();
        Mtop1688KaleServiceRequest mtopRequest = new Mtop1688KaleServiceRequest();
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("ids", id);
        mtopRequest.setParams(params);
        mtopRequest.setMethod("createBusinessPage");
        // Only the response class differs from requestCoupon, so the same type and ids produce the
        // same request and only the parsed result differs.
        apiProxy.asyncApiCall(mtopRequest, Mtop1688KaleOfferServiceResponse.class, netDataListener);
    }

    /**
     * Asks for the shop (winport) info of the buyer with this IM nick, shown as the trade bar of the chat.
     */
    public static void requestTradeInfo(String buyerNick, NetDataListener netDataListener) {
        AliApiProxy apiProxy = new AliApiProxy();
        Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoRequest request = new Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoRequest();
        request.setBuyerWWNick(buyerNick);
        apiProxy.asyncApiCall(request, Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoResponse.class, netDataListener);
    }

    /**
     * Copies the login id to look up and the long type into a ChattitlebarinfoRequest unchanged;
     * neither argument is checked before it is set.
     */
    public static void getAliIdentity(String findLoginId, long type, NetDataListener netDataListener) {
        AliApiProxy apiProxy = new AliApiProxy();

        ChattitlebarinfoRequest request = new ChattitlebarinfoRequest();
        request.setFindLoginId(findLoginId);
        request.setType(type);
        apiProxy.asyncApiCall(request, ChattitlebarinfoResponse.class, netDataListener);
    }

    /**
     * Takes no arguments: the GetquickphrasesdataRequest is sent exactly as its constructor leaves
     * it.
     */
    public static void getAliChatPhases(NetDataListener netDataListener) {
        AliApiProxy apiProxy = new AliApiProxy();

        GetquickphrasesdataRequest request = new GetquickphrasesdataRequest();
        apiProxy.asyncApiCall(request, GetquickphrasesdataResponse.class, netDataListener);
    }

    /**
     * Always sends the status true for the given order and passes null instead of a listener, so
     * the caller learns nothing of whether the call worked.
     */
    public static void updateModifyAddressStatus(String orderId) {
        AliApiProxy proxy = new AliApiProxy();
        OrderAddressUpdateRequest request = new OrderAddressUpdateRequest();
        request.setOrderId(orderId);
        request.setStatus(true);

        proxy.asyncApiCall(request, OrderAddressUpdateResponse.class, null);
    }

    /**
     * The API name is set explicitly on each StandardRequest here and in the three calls below.
     * Params go in as a JSONObject, not a string, and hold only id under the cid
     * channelSubAndNotice.
     */
    public static void asyncDistributeInfo(String id, NetDataListener netDataListener){
        StandardRequest request = new StandardRequest();
        request.setAPI_NAME("mtop.taobao.widgetService.getJsonComponentRequireLogin");
        request.setCid("channelSubAndNotice:channelSubAndNotice");
        request.setMethodName("execute");
        JSONObject params = new JSONObject();
        params.put("id", id);
        request.setParams(params);
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, GetDistributeInfoResponse.class, netDataListener);
    }

    /**
     * Sends id, switchKey and status together. Because status stays a Java boolean in the
     * JSONObject, id "42", key "k" and false give params with two strings and status as the JSON
     * boolean false, not as text.
     */
    public static void asyncDistributeSwitch(String id, String switchKey, boolean status, NetDataListener netDataListener){
        StandardRequest request = new StandardRequest();
        request.setAPI_NAME("mtop.taobao.widgetService.getJsonComponentRequireLogin");
        request.setCid("cancelOrOpenSkipNotice:cancelOrOpenSkipNotice");
        request.setMethodName("execute");
        JSONObject params = new JSONObject();
        params.put("id", id);
        params.put("switchKey", switchKey);
        params.put("status", status);
        request.setParams(params);
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, GetDistributeSwitchResponse.class, netDataListener);
    }

    /**
     * Same shape as asyncDistributeSwitch but with the cid cancelOrOpenSubscribe and no switch
     * key: it sends id plus subscribeStatus as a boolean.
     */
    public static void asyncSubscribSwitch(String id, boolean subscribeStatus, NetDataListener netDataListener){
        StandardRequest request = new StandardRequest();
        request.setAPI_NAME("mtop.taobao.widgetService.getJsonComponentRequireLogin");
        request.setCid("cancelOrOpenSubscribe:cancelOrOpenSubscribe");
        request.setMethodName("execute");
        JSONObject params = new JSONObject();
        params.put("id", id);
        params.put("subscribeStatus", subscribeStatus);
        request.setParams(params);
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, GetSubscribeSwitchResponse.class, netDataListener);
    }

    /**
     * Sends only subscribeStatus and no id; the reply is parsed as GetSubscribeListResponse.
     */
    public static void asyncSubscribList(boolean subscribeStatus, NetDataListener netDataListener){
        StandardRequest request = new StandardRequest();
        request.setAPI_NAME("mtop.taobao.widgetService.getJsonComponentRequireLogin");
        request.setCid("queryChannelBySubPid:queryChannelBySubPid");
        request.setMethodName("execute");
        JSONObject params = new JSONObject();
        params.put("subscribeStatus", subscribeStatus);
        request.setParams(params);
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, GetSubscribeListResponse.class, netDataListener);
    }

    /**
     * The loginId argument is sent as the user nick of DispatchgroupsGetRequest.
     */
    public static void asyncDispatchGroupList(String loginId, NetDataListener netDataListener) {
        AliApiProxy apiProxy = new AliApiProxy();
        DispatchgroupsGetRequest request = new DispatchgroupsGetRequest();
        request.setUserNick(loginId);
        apiProxy.asyncApiCall(request, DispatchgroupsGetResponse.class, netDataListener);
    }

    /**
     * Maps the three ids onto the forward request: cccLoginId as buyer nick, fromId as
     * from_ww_nick and toId as to_ww_nick.
     */
    public static void asyncDispatchGroup(String cccLoginId, String fromId, String toId, NetDataListener netDataListener) {
        AliApiProxy apiProxy = new AliApiProxy();
        MtopTaobaoQianniuCloudkefuForwardRequest request = new MtopTaobaoQianniuCloudkefuForwardRequest();
        request.setBuyer_nick(cccLoginId);
        request.setFrom_ww_nick(fromId);
        request.setTo_ww_nick(toId);
        apiProxy.asyncApiCall(request, MtopTaobaoQianniuCloudkefuForwardResponse.class, netDataListener);
    }

    /**
     * Unlike the StandardRequest calls, params are turned into a JSON string before being set, so
     * target "abc" gives the text {"targetLoginId":"abc"}. requestVirtualNumber builds the same
     * text under another cid.
     */
    public static void requestVideoChatIdentityInfo(String targetLoginId, NetDataListener netDataListener) {
        com.alibaba.wireless.net.AliApiProxy apiProxy = new com.alibaba.wireless.net.AliApiProxy();
        WWVideoChatIdentityRequest request = new WWVideoChatIdentityRequest();
        request.setCid("imAudioVideoAuth:imAudioVideoAuth");
        request.setMethodName("execute");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("targetLoginId", targetLoginId);
        request.setParams(jsonObject.toJSONString());
        apiProxy.asyncApiCall(request, WWVideoChatIdentityResponse.class, netDataListener);
    }

    /**
     * Only cid, methodName and params are set, because GetVirtualNumberRequest already defaults
     * the API name, version and both flags. The reply is parsed into GetVirtualNumberResponse,
     * whose getData gives the GetVirtualNumberData result.
     */
    public static void requestVirtualNumber(String targetLoginId, NetDataListener netDataListener) {
        com.alibaba.wireless.net.AliApiProxy apiProxy = new com.alibaba.wireless.net.AliApiProxy();
        GetVirtualNumberRequest request = new GetVirtualNumberRequest();
        request.setCid("bindPhoneNumber:bindPhoneNumber");
        request.setMethodName("execute");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("targetLoginId", targetLoginId);
        request.setParams(jsonObject.toJSONString());
        apiProxy.asyncApiCall(request, GetVirtualNumberResponse.class, netDataListener);
    }

    /**
     * Sends the scene string as given in a SmartIntentionRequest and parses the reply as
     * SmartIntentionResponse.
     */
    public static void requestSmartIntention(String scene, NetDataListener netDataListener){
        AliApiProxy apiProxy = new AliApiProxy();
        SmartIntentionRequest request = new SmartIntentionRequest();
        request.setScene(scene);
        apiProxy.asyncApiCall(request, SmartIntentionResponse.class, netDataListener);
    }

    /**
     * otherId is sent as findLoginId, the same field name getAliIdentity fills, and extendParam is
     * passed through unchanged.
     */
    public static void requestChatScene(String otherId, String extendParam, NetDataListener netDataListener){
        AliApiProxy apiProxy = new AliApiProxy();
        ChatSceneRequest request = new ChatSceneRequest();
        request.setFindLoginId(otherId);
        request.setExtendParam(extendParam);
        apiProxy.asyncApiCall(request, ChatSceneResponse.class, netDataListener);
    }
}
