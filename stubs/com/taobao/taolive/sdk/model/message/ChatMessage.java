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
    public MessageType mType;
    public String mUserNick;
    public String mContent;
    /** A colour resource: the chat lists colour the nick with it. */
    public int mNickColor = android.R.color.holo_orange_light;
    public ArrayList<UserAvatar> mEnterUsers = new ArrayList<>();
    public HashMap<String, String> renders;

    public static ChatMessage createTradeMessage(String nick) {
        ChatMessage msg = new ChatMessage();
        msg.mType = MessageType.TRADE;
        msg.mUserNick = nick;
        return msg;
    }

    public static ChatMessage createEnterMessage(ArrayList<UserAvatar> users) {
        ChatMessage msg = new ChatMessage();
        msg.mType = MessageType.ENTER;
        if (users != null) {
            msg.mEnterUsers.addAll(users);
        }
        return msg;
    }
}
