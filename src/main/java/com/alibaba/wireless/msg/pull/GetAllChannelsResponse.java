/*
 * Response for the channel-list call, holding a map of string keys to message lists; setData
 * replaces the inherited data field with that map.
 */
package com.alibaba.wireless.msg.pull;

import com.alibaba.wireless.msg.model.AgooMessage;
import com.alibaba.wireless.net.support.BaseMapResponse;

import java.util.List;
import java.util.Map;

public class GetAllChannelsResponse extends BaseMapResponse<List<AgooMessage>>{

	public void setData(Map<String, List<AgooMessage>> result) {
		this.data = result;
    }
	
}
