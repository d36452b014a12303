// Stand-in for the live SDK (not served): one line of a live room's chat.
package com.taobao.taolive.sdk.model.message;

import com.taobao.taolive.sdk.model.common.UserAvatar;

import java.util.ArrayList;
import java.util.HashMap;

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
    public HashMap<String, String> renders;

    public static ChatMessage createTradeMessage(String nick) {
        ChatMessage msg = new ChatMessage();
        msg.mType = MessageType.TRADE;
        msg.mUserNick = nick;
        msg.mTimestamp = System.currentTimeMillis();
        return msg;
    }

    public static ChatMessage createEnterMessage(ArrayList<UserAvatar> users) {
        ChatMessage msg = new ChatMessage();
        msg.mType = MessageType.ENTER;
        if (users != null) {
            msg.mEnterUsers.addAll(users);
        }
        msg.mTimestamp = System.currentTimeMillis();
        return msg;
    }
}
