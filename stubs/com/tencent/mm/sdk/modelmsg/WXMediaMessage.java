// Stand-in for the old WeChat SDK com.tencent.mm.sdk (not served in that version): a share message (title, description, thumbnail) around one object.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {

    public Object mediaObject;
    public String title;
    public String description;

    public WXMediaMessage(Object mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** The share goes to WeChat as an intent with its text and link; the thumb does not go with it. */
    public void setThumbImage(Bitmap bitmap) {
    }
}
