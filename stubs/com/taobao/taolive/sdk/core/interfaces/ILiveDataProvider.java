// Stand-in for the live SDK (not served): where the SDK gets a room's data and viewers from
// (the app gives its own provider).
package com.taobao.taolive.sdk.core.interfaces;

import com.taobao.taolive.sdk.business.IRemoteExtendListener;
import com.taobao.taolive.sdk.model.common.UserAvatar;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.ArrayList;

public interface ILiveDataProvider {

    interface IGetVideoInfoListener {
        void onGetVideoInfoSuccess(VideoInfo videoInfo, String json);

        void onGetVideoInfoFail(String errorCode);
    }

    interface IGetChatRoomUsersListener {
        void onGetChatRoomUsersSuccess(ArrayList<UserAvatar> users);

        void onGetChatRoomUsersFail();
    }

    void getVideoInfo(String roomId, String userId, String utParam, IGetVideoInfoListener callback);

    void getVideoInfo(String roomId, String userId, String utParam, String transInfo, String strategy,
                      IGetVideoInfoListener callback);

    void getChatRoomUsers(String chatRoomId, int start, int size, IGetChatRoomUsersListener callback);

    void setIRemoteExtendListener(IRemoteExtendListener listener);

    void destroy();
}
