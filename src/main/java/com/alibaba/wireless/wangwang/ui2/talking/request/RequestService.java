/*
 * Builds and sends requests for chat, message box, calendar and user icon features; each method
 * makes a fresh request, returns nothing and delivers results to the caller's NetDataListener. Two
 * sending paths are used. Most calls pass the request and a response class to
 * AliApiProxy.asyncApiCall, while the calendar, clear-all and user icon calls wrap the request in
 * a NetRequest and hand it to the NetService obtained from ServiceManager. Several methods read
 * the current user from LoginStorage or AliMemberHelper at call time instead of taking it as an
 * argument, and the class keeps no state.
 */
package com.alibaba.wireless.wangwang.ui2.talking.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.msg.messagev2.basemodel.ChannelModel;
import com.alibaba.wireless.msg.messagev2.impl.ChannelServiceImpl;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.mtop.CalendarInfoResponse;
import com.alibaba.wireless.wangwang.mtop.CalendarReadedResponse;
import com.alibaba.wireless.wangwang.mtop.ClearAllMessageResponse;
import com.alibaba.wireless.wangwang.mtop.GetIsSellerResponse;
import com.alibaba.wireless.wangwang.mtop.OfferModelUrlToCardResponse;
import com.alibaba.wireless.wangwang.mtop.StandardRequest;
import com.alibaba.wireless.wangwang.mtop.UserIconListResponse;
import com.alibaba.wireless.wangwang.mtop.UserIconResponse;
import com.alibaba.wireless.wangwang.mtop.UserTagsRequest;
import com.alibaba.wireless.wangwang.mtop.UserTagsResponse;
import com.alibaba.wireless.wangwang.ui2.push.mtop.response.BusinessListResponse;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MBoxgetJsonComponentRequest;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MBoxgetJsonComponentRequireLoginRequest;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAcquireCouponInfoRequest;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAcquireCouponInfoResponse;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAcquireCouponResponse;
import com.alibaba.wireless.wangwang.ui2.push.mtop.response.GetMessageInfoListResponse;

import java.util.ArrayList;
import java.util.List;

public class RequestService {

    /**
     * Builds the params text by hand and appends jzType without quotes, so jzType "123" yields
     * {"sellerId":123}. The caller must therefore pass text that is already a valid JSON value,
     * such as a number or a quoted string. The reply is parsed as MtopAcquireCouponResponse, not
     * as the info response.
     */
    public static void couponRequest(String jzType, NetDataListener netDataListener) {
        MtopAcquireCouponInfoRequest request = new MtopAcquireCouponInfoRequest();
        request.setCid("ApplyJZCouponService:ApplyJZCouponService");
        request.setMethodName("execute");
        StringBuffer params = new StringBuffer();
        params.append("{");
        params.append("\"sellerId\"" + ":" + jzType);
        params.append("}");
        request.setParams(params.toString());
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, MtopAcquireCouponResponse.class, netDataListener);
    }

    /**
     * Asks for one coupon of a seller (its title, amount, validity) to show in the chat.
     */
    public static void couponInfoRequest(String couponId, String sellerId, NetDataListener netDataListener) {
        MtopAcquireCouponInfoRequest request = new MtopAcquireCouponInfoRequest();
        request.setCid("QueryJZCouponService:QueryJZCouponService");
        request.setMethodName("execute");
        // Here the values go through JSONObject, so both ids are written as quoted and escaped
        // JSON strings, unlike the hand-built text of couponRequest. The object is then sent as a
        // string.
        JSONObject params = new JSONObject();
        params.put("couponId", couponId);
        params.put("sellerId", sellerId);
        request.setParams(params.toJSONString());
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, MtopAcquireCouponInfoResponse.class, netDataListener);
    }

    /**
     * Asks for a page of one supplier's messages, older than offsetId.
     */
    public static void requestBusinessDetail(String supplierId, long offsetId, int pageSize, NetDataListener netDataListener) {
        // Uses a generic MtopApi instead of a request class: the API name is assigned to its field
        // and each parameter is added with put.
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.alibaba.wireless.microsupply.message.getsuppliersmsgdetail";
        api.put("supplierId", supplierId);
        api.put("offsetId", offsetId);
        api.put("pageSize", pageSize);
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(api, GetMessageInfoListResponse.class, netDataListener);
    }

    /**
     * Same MtopApi path as requestBusinessDetail, but with no parameters at all.
     */
    public static void requestBusinessList(NetDataListener netDataListener) {
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.alibaba.wireless.microsupply.message.getsuppliersmsglist";

        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(api, BusinessListResponse.class, netDataListener);
    }

    public static void asyncConversationTagsList(List<String> loginIds, NetDataListener netDataListener){
        UserTagsRequest request = new UserTagsRequest();
        request.setCid("chatListUserTagService:chatListUserTagService");
        request.setMethodName("execute");
        JSONObject params = new JSONObject();
        // The list is first turned into JSON array text, and that text is stored as a string
        // value. So ids a and b travel as the string ["a","b"] inside params, not as a nested
        // array.
        params.put("targetLoginIdList", JSON.toJSONString(loginIds));
        request.setParams(params);
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, UserTagsResponse.class, netDataListener);
    }

    /**
     * Identical to asyncConversationTagsList apart from the cid newChatListUserTagService; both
     * parse the reply as UserTagsResponse.
     */
    public static void asyncNewConversationTagsList(List<String> loginIds, NetDataListener netDataListener){
        UserTagsRequest request = new UserTagsRequest();
        request.setCid("newChatListUserTagService:newChatListUserTagService");
        request.setMethodName("execute");
        JSONObject params = new JSONObject();
        params.put("targetLoginIdList", JSON.toJSONString(loginIds));
        request.setParams(params);
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, UserTagsResponse.class, netDataListener);
    }

    /**
     * Reuses UserTagsRequest only to carry cid, methodName and params; the offer id goes in as a
     * string and the reply is parsed as OfferModelUrlToCardResponse.
     */
    public static void RequestOfferInfo(String offerId , NetDataListener netDataListener){

        UserTagsRequest request = new UserTagsRequest();
        request.setCid("wwOfferCardInfo:wwOfferCardInfo");
        request.setMethodName("execute");
        JSONObject params = new JSONObject();
        params.put("offerId", offerId);
        request.setParams(params);
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, OfferModelUrlToCardResponse.class, netDataListener);

    }
    //获取日历信息
    public static void asynRequestCalendarInfo(NetDataListener netDataListener){
        // Sends through NetService instead of AliApiProxy. The request and its response class are
        // wrapped in a NetRequest and passed with the listener to asynConnect, on the service
        // looked up from ServiceManager on each call.
        MBoxgetJsonComponentRequest request = new MBoxgetJsonComponentRequest();
        request.setCid("queryUnreadMsgAct:queryUnreadMsgAct");
        request.setMethodName("execute");
        JSONObject params = new JSONObject();
        // userId is read from LoginStorage when the method runs, so it reflects whoever is logged
        // in at that moment.
        params.put("userId",LoginStorage.getInstance().getUserId());

        request.setParams(params);
        NetRequest netRequest = new NetRequest(request, CalendarInfoResponse.class);
        NetService server = ServiceManager.get(NetService.class);
        server.asynConnect(netRequest, netDataListener);
    }
    //清除所有的消息
    public static void asynRequestClearAllMsg(NetDataListener netDataListener){
        MBoxgetJsonComponentRequest request = new MBoxgetJsonComponentRequest();
        request.setCid("queryUnreadMsgAct:queryUnreadMsgAct");
        request.setMethodName("execute");
        JSONObject params = new JSONObject();
        // Besides userId, this call also sends the app key and the channel id list built below.
        params.put("appKey", AppUtil.getAppKey());
        params.put("userId",LoginStorage.getInstance().getUserId());

        List<String> channelIds = new ArrayList<>();

        // Collects ids two levels deep. Each root channel from getAllChannels(null) is added, then
        // each child returned for that root's id, so roots A and B, where A has children A1 and
        // A2, give [A, A1, A2, B]. With no roots, or a null result, an empty list is still sent.
        List<ChannelModel> rootChannels = ChannelServiceImpl.getInstance().getAllChannels(null);
        if(rootChannels!=null && !rootChannels.isEmpty()){
            for (ChannelModel channelModel: rootChannels) {
                String id = channelModel.getChannelId();
                channelIds.add(id);

                List<ChannelModel> childModels = ChannelServiceImpl.getInstance().getAllChannels(id);
                for (ChannelModel childModel: childModels) {
                   channelIds.add(childModel.getChannelId());
                }
            }
        }
        params.put("channelIdList", channelIds);
        request.setParams(params);
        NetRequest netRequest = new NetRequest(request, ClearAllMessageResponse.class);
        NetService server = ServiceManager.get(NetService.class);
        server.asynConnect(netRequest, netDataListener);
    }
    //更新日历信息
    public static void asynMarkCalendarReaded(NetDataListener netDataListener){
        // Uses the same userId parameter as asynRequestCalendarInfo, but with the cid
        // updateUnreadMsgActStatus and a CalendarReadedResponse reply.
        MBoxgetJsonComponentRequest request = new MBoxgetJsonComponentRequest();
        request.setCid("updateUnreadMsgActStatus:updateUnreadMsgActStatus");
        request.setMethodName("execute");
        JSONObject params = new JSONObject();
        params.put("userId",LoginStorage.getInstance().getUserId());

        request.setParams(params);
        NetRequest netRequest = new NetRequest(request, CalendarReadedResponse.class);
        NetService server = ServiceManager.get(NetService.class);
        server.asynConnect(netRequest, netDataListener);
    }

    public static void asyncGetIsSeller(NetDataListener netDataListener){
        StandardRequest request = new StandardRequest();
        request.setAPI_NAME("mtop.taobao.widgetService.getJsonComponentRequireLogin");
        request.setCid("queryUserShopStatus:queryUserShopStatus");
        request.setMethodName("execute");
        // Sends an empty JSONObject as params, through the AliApiProxy class of
        // com.alibaba.wireless.wangwang.net rather than the one imported here.
        request.setParams(new JSONObject());
        com.alibaba.wireless.wangwang.net.AliApiProxy apiProxy = new com.alibaba.wireless.wangwang.net.AliApiProxy();
        apiProxy.asyncApiCall(request, GetIsSellerResponse.class, netDataListener);
    }

    public static void asyncRequestUserIcon(NetDataListener netDataListener){
        MBoxgetJsonComponentRequest request = new MBoxgetJsonComponentRequest();
        request.setCid("userIconServiceByLoginId:userIconServiceByLoginId");
        request.setMethodName("execute");
        JSONObject params = new JSONObject();
        // The login id comes from AliMemberHelper's service at call time, not from LoginStorage as
        // in the calendar calls.
        params.put("loginId",AliMemberHelper.getService().getLoginId());

        request.setParams(params);
        NetRequest netRequest = new NetRequest(request, UserIconResponse.class);
        NetService service = ServiceManager.get(NetService.class);
        service.asynConnect(netRequest, netDataListener);
    }


    public static void asyncRequestUserIconList(List<String> loginList,NetDataListener netDataListener){
        MBoxgetJsonComponentRequireLoginRequest request = new MBoxgetJsonComponentRequireLoginRequest();
        request.setCid("batchQueryIconByuserIds:batchQueryIconByuserIds");
        request.setMethodName("execute");
        // Joins the ids with commas and no trailing comma, so [a, b, c] becomes "a,b,c", and an
        // empty list sends an empty string.
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < loginList.size(); i++) {
            ids.append(loginList.get(i));
            if (i != loginList.size() - 1) {
                ids.append(",");
            }
        }
        JSONObject params = new JSONObject();
        params.put("userIds", ids.toString());

        request.setParams(params);

        NetRequest netRequest = new NetRequest(request, UserIconListResponse.class);
        NetService service = ServiceManager.get(NetService.class);
        service.asynConnect(netRequest, netDataListener);
    }


    public static void asyncRequestUserIconList(List<String> usedIdList,List<String> loginList,NetDataListener netDataListener){
        MBoxgetJsonComponentRequireLoginRequest request = new MBoxgetJsonComponentRequireLoginRequest();
        request.setCid("batchQueryIconByuserIds:batchQueryIconByuserIds");
        request.setMethodName("execute");
        // Pairs each entry of usedIdList with the login at the same index of loginList as
        // id@login, joined by commas: [1, 2] with [a, b] gives "1@a,2@b". loginList must hold at
        // least as many entries as usedIdList, since it is read at each of that list's indexes;
        // extra logins are ignored.
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < usedIdList.size(); i++) {
            ids.append(usedIdList.get(i));
            ids.append("@") ;
            ids.append(loginList.get(i));
            if (i != usedIdList.size() - 1) {
                ids.append(",");
            }
        }
        JSONObject params = new JSONObject();
        params.put("userIds", ids.toString());

        request.setParams(params);

        NetRequest netRequest = new NetRequest(request, UserIconListResponse.class);
        NetService service = ServiceManager.get(NetService.class);
        service.asynConnect(netRequest, netDataListener);
    }
}
