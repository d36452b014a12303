// Stand-in for the DingTalk share SDK (not served): the API object a share request is sent through.
package com.android.dingtalk.share.ddsharemodule;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

public interface IDDShareApi {

    /** Hands the request to the DingTalk app; false when it can't be sent. */
    boolean sendReq(BaseReq req);
}
