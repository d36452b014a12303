// Stand-in for the live SDK's own data provider (not served): no live platform here, so every
// request fails; the app sets its own provider.
package com.taobao.taolive.sdk.core.impl;

import com.taobao.taolive.sdk.business.IRemoteExtendListener;
import com.taobao.taolive.sdk.core.interfaces.ILiveDataProvider;

public class TBLiveDataProvider implements ILiveDataProvider {

    @Override
    public void getVideoInfo(String roomId, String userId, String utParam, IGetVideoInfoListener callback) {
        getVideoInfo(roomId, userId, utParam, null, null, callback);
    }

    @Override
    public void getVideoInfo(String roomId, String userId, String utParam, String transInfo, String strategy,
                             IGetVideoInfoListener callback) {
        if (callback != null) {
            callback.onGetVideoInfoFail("NO_PROVIDER");
        }
    }

    @Override
    public void getChatRoomUsers(String chatRoomId, int start, int size, IGetChatRoomUsersListener callback) {
        if (callback != null) {
            callback.onGetChatRoomUsersFail();
        }
    }

    @Override
    public void setIRemoteExtendListener(IRemoteExtendListener listener) {
    }

    @Override
    public void destroy() {
    }
}
