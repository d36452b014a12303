/*
 * Supplies the default list for the all-contacts search: the conversation service's current
 * conversations, without those of Custom type. The searchable data itself comes from the inherited
 * CommonSearchModel.getData.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.wireless.wangwang.model.ConversationModel;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class AllPeopleSearchModel extends CommonSearchModel {
	
	@Override
	public List<IBaseData> getDefaultData() {
		// A new list is returned even when there are no conversations, so callers get an empty
		// list, not null.
		List<IBaseData> resultlist = new ArrayList<IBaseData>();
		List<ConversationModel> datalist = WWServiceManager.getConversationService().getConversationList();
		if (!CollectionUtil.isEmpty(datalist)) {
			for (int i = 0; i < datalist.size(); i++) {
				// Only Custom conversations are dropped; all others are kept in service order.
				if (datalist.get(i).getConversationType() != YWConversationType.Custom) {
					resultlist.add(datalist.get(i));
				}
			}
		}
		return resultlist;
	}

}
