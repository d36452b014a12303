/*
 * Builds the searchable data for the common search. It joins all friends from the contact service
 * with the tribes read from local storage into one IBaseData list.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import com.alibaba.wireless.wangwang.model.TribeModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonSearchModel implements ISearchModel {

	@Override
	public List<IBaseData> getData() {
		// Friends come first and tribes after; an empty or absent source adds nothing.
		List<IBaseData> result = new ArrayList<IBaseData>();
		// 查询联系人
		List<UserModel> friendList = WWServiceManager.getContactService().getAllFriendList();
		if (!CollectionUtil.isEmpty(friendList)) {
			result.addAll(friendList);
		}
		// 查询群组
		List<TribeModel> triblelist = WWServiceManager.getTribeService().getTribeListFromLocal();
		if (!CollectionUtil.isEmpty(triblelist)) {
			result.addAll(triblelist);
		}
		return result;
	}

	@Override
	public List<IBaseData> getDefaultData() {
		// No default data here; AllPeopleSearchModel overrides this.
		return null;
	}

}
