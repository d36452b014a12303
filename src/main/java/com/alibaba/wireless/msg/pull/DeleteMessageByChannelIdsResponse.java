/*
 * Response type for the remove-by-channel call; setData keeps no payload.
 */
package com.alibaba.wireless.msg.pull;

import com.alibaba.wireless.net.support.BaseResponse;

public class DeleteMessageByChannelIdsResponse extends BaseResponse<String>{
    public void setData(String pResult) {
    }
}
