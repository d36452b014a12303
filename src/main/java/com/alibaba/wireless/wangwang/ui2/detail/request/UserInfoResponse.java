/*
 * MTOP response wrapper holding a UserInfoModel; getData returns it as Object, getData_2 with its
 * concrete type.
 */
package com.alibaba.wireless.wangwang.ui2.detail.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class UserInfoResponse extends BaseOutDo {

	private UserInfoModel data;

	@Override
	public Object getData() {
		return data;
	}

	public UserInfoModel getData_2() {
		return this.data;
	}

	public void setData(UserInfoModel data) {
		this.data = data;
	}

}
