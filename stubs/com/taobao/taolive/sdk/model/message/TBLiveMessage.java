// Stand-in for the live SDK (not served): bodies of the live room's messages.
package com.taobao.taolive.sdk.model.message;

public class TBLiveMessage {

    /** A product the streamer shares in the room. */
    public static class ShareGood {
        public String itemId;
        public String itemName;
        public String itemPrice;
        public String itemPic;
        public String itemUrl;
    }
}
