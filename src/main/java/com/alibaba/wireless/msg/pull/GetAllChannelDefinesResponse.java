/*
 * Map-shaped response for the channel-definition call; setData stores the parsed map as it is in
 * the inherited data field, replacing any earlier value.
 */
package com.alibaba.wireless.msg.pull;

import com.alibaba.wireless.msg.model.ChannelDefine;
import com.alibaba.wireless.net.support.BaseMapResponse;

import java.util.List;
import java.util.Map;

public class GetAllChannelDefinesResponse extends BaseMapResponse<List<ChannelDefine>>  {
	
    public void setData(Map<String, List<ChannelDefine>> pResult) {
    	data = pResult;
    }
}
