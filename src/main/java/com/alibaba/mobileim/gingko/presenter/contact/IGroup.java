/*
 * Describes a contact group (its name, id, parent id and member contacts), with action codes for
 * renaming and moving a group.
 */
package com.alibaba.mobileim.gingko.presenter.contact;

import java.util.List;

/**
 * 分组接口
 */
public interface IGroup {
	public static int MODIFY_GROUPNAME = 1;
	public static int MOVE_GROUP = 2;

	/**
	 * 获得分组名称
	 */
	String getName();

	/**
	 * 获得分组中的联系人列表
	 */
	List<IWxContact> getContacts();

	/**
	 * 获得分组的id
	 */
	long getId();

	/**
	 * 获得父亲节点的id
	 */
	long getParentId();

}
