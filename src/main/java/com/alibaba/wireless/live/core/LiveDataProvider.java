/*
 * Supplies live video info to the live SDK through LiveBusiness.getDetail. A request stores the
 * SDK callback in a field, and the response is then posted through Handler_. That response becomes
 * one of three outcomes: success with the parsed liveVideoDO, a login prompt when the session is
 * invalid, or failure with an error code. The chat room, destroy and remote extend methods have no
 * effect beyond the chat room method's log line.
 */
package com.alibaba.wireless.live.core;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveDetailResponse;
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.Handler_;
import com.taobao.taolive.sdk.business.IRemoteExtendListener;
import com.taobao.taolive.sdk.core.interfaces.ILiveDataProvider;
import com.taobao.taolive.sdk.utils.TaoLog;

/**
 * 点播直播详情接口
 *
 */

public class LiveDataProvider implements ILiveDataProvider {
    /**
     * Holds the listener of the latest getVideoInfo call. Every response, whichever request it
     * answers, goes to the listener stored at the moment it is handled.
     */
    private ILiveDataProvider.IGetVideoInfoListener mVideoInfoListener;

    /**
     * {@inheritDoc}
     */
    @Override
    public void getVideoInfo(String roomId, String userId, String utParam, ILiveDataProvider.IGetVideoInfoListener callback) {
        // Delegates to the long form. The long form sends only roomId and userId, so the remaining
        // arguments do not reach the request.
        getVideoInfo(roomId, userId, null, null, utParam, callback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getVideoInfo(String roomId, String userId, String utParam, String transInfo, String strategy, ILiveDataProvider.IGetVideoInfoListener callback) {
        TaoLog.Logi("Live", "getVideoInfo --- feedId = " + roomId + " userId = " + userId);
        this.mVideoInfoListener = callback;
        // roomId is sent as the feed id of the detail request.
        LiveBusiness.getDetail(roomId, userId, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult data) {
                // Posting to Handler_ makes the branch choice and the listener calls run on that
                // handler's thread instead of the network callback's thread.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        NetService netService = ServiceManager.get(NetService.class);
                        if (data.isApiSuccess()) {
                            onSuccess(data, userId);
                        } else if (netService.isSessionInvalid(data)) {
                            AliMemberHelper.getService().login(true);
                        } else {
                            onError(data.getErrCode());
                        }
                    }
                });
            }

            @Override

            public void onProgress(String key, int position, int total) {

            }
        });

    }

    @Override
    public void getChatRoomUsers(String chatRoomId, int start, int size, ILiveDataProvider.IGetChatRoomUsersListener callback) {
        TaoLog.Logi("Live", "getChatRoomUserList --- roomId = " + chatRoomId + " startIndex = " + start + " size = " + size);
    }

    @Override
    public void destroy() {
    }

    @Override
    public void setIRemoteExtendListener(IRemoteExtendListener remoteExtendListener) {
    }

    public void onSuccess(NetResult data, String uri) {
        if (mVideoInfoListener != null) {
            // userId arrives here as the uri argument and is passed to detailData.init before the
            // video info is handed over.
            AliLiveDetailData detailData = ((AliLiveDetailResponse) data.getData()).getData();
            // API success alone is not enough: the body's resultModel.success decides the outcome,
            // and when it is false the body's own error code goes to the listener.
            if (detailData.resultModel.success) {
                detailData.init(uri);
                mVideoInfoListener.onGetVideoInfoSuccess(detailData.liveVideoDO, "");
            } else {
                mVideoInfoListener.onGetVideoInfoFail(detailData.resultModel.errorCode);
            }
        }
    }

    public void onError(String errorCode) {
        if (mVideoInfoListener != null) {
            mVideoInfoListener.onGetVideoInfoFail(errorCode);
        }
    }
}
