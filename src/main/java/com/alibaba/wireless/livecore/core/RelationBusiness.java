/*
 * Sends follow and unfollow as POST MTOP requests with the streamer's login id under loginIds, and
 * reports the result to a RelationCallBack. The callback gets success only when the result is
 * non-null and both the network and the API report success; it gets fail otherwise.
 */
package com.alibaba.wireless.livecore.core;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.livecore.common.LiveRoomApiConst;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

/**
 * Follows or unfollows a streamer (by login id) for the signed-in viewer.
 */
public class RelationBusiness {

    public interface RelationCallBack {
        void success();

        void fail();
    }

    public static void follow(String loginId, String source, RelationCallBack callBack) {
        MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.LIVE_FOLLOW, true, true);
        // Only the follow call also sends a source; unfollow does not.
        api.put("loginIds", loginId);
        api.put("source", source);
        send(api, callBack);
    }

    public static void unfollow(String loginId, RelationCallBack callBack) {
        MtopApi api = LiveRoomApiConst.apiDefine(LiveRoomApiConst.LIVE_REMOVE_FOLLOW, true, true);
        api.put("loginIds", loginId);
        send(api, callBack);
    }

    private static void send(MtopApi api, final RelationCallBack callBack) {
        NetRequest request = new NetRequest(api, MtopResponseData.class);
        request.setMethodPost(true);
        ServiceManager.get(NetService.class).asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                // A null callback is allowed: the request still goes out, and its result is
                // dropped.
                if (callBack == null) {
                    return;
                }
                // A network success whose API reports an error still counts as fail.
                if (result != null && result.isSuccess() && result.isApiSuccess()) {
                    callBack.success();
                } else {
                    callBack.fail();
                }
            }

            @Override
            public void onProgress(String requestUrl, int length, int current) {
            }
        });
    }
}
