// Stand-in for the live SDK (not served): one line of a live room's chat.
package com.taobao.taolive.sdk.model.message;

import com.taobao.taolive.sdk.model.common.UserAvatar;

import java.util.ArrayList;

public class ChatMessage {
    public enum MessageType {
        TXT, ENTER, FOLLOW, TRADE, SHARE
    }

    public long mMessageId;
    public long mTimestamp;
    public MessageType mType;
    public String mUserNick;
    public long mUserId;
    public String mContent;
    public int mNickColor;
    public ArrayList<UserAvatar> mEnterUsers = new ArrayList<>();
}
