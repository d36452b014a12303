// Stand-in for the live SDK (not served): counters of a live room's chat.
package com.taobao.taolive.sdk.model.common;

public class ChatRoomInfo {
    public long favorNum;
}
