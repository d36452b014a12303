// Stand-in for the Douyin open SDK (not served): the API object a share request is sent through.
package com.bytedance.sdk.open.douyin.api;

import com.bytedance.sdk.open.aweme.share.Share;

public interface DouYinOpenApi {

    /** Hands the share request to the Douyin app; false when it can't be sent. */
    boolean share(Share.Request request);
}
