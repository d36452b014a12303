/*
 * Response for the paged channel-messages call; setData stores the map of string keys to
 * SystemMessage lists directly in the inherited data field.
 */
package com.alibaba.wireless.msg.pull;

import com.alibaba.wireless.msg.model.SystemMessage;
import com.alibaba.wireless.net.support.BaseMapResponse;

import java.util.List;
import java.util.Map;

public class GetAllMessagesOfChannelResponse extends BaseMapResponse<List<SystemMessage>>  {
    public void setData(Map<String, List<SystemMessage>> pResult) {
    	data = pResult;
    }
}
