/*
 * Wrapper nesting one UserInfo under dataModel, used as UserInfoResponse's data.
 */
package com.alibaba.wireless.wangwang.ui2.detail.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class UserInfoModel implements IMTOPDataObject {
	
	private UserInfo dataModel ;

	public UserInfo getDataModel() {
		return dataModel;
	}

	public void setDataModel(UserInfo dataModel) {
		this.dataModel = dataModel;
	}
}
