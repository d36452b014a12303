// Stand-in for the old WeChat SDK com.tencent.mm.sdk (not served in that version): the "send a message to WeChat" request and its scenes (chat, moments).
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {

    public static class Req {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
