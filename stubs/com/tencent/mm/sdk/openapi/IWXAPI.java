// Stand-in for the old WeChat SDK com.tencent.mm.sdk (not served in that version): the API object a share request is sent through.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {

    /** Hands the request to the WeChat app; false when it can't be sent. */
    boolean sendReq(SendMessageToWX.Req req);
}
