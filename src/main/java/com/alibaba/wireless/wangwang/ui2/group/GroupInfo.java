/*
 * Holds a group's id and name and whether a user belongs to that group, with plain getters and
 * setters and no validation.
 */
package com.alibaba.wireless.wangwang.ui2.group;

public class GroupInfo {

	/**
	 * 分组ID
	 */
	private long groupId;
	/**
	 * 分组名称
	 */
	private String groupName;
	/**
	 * 用户是否在分组中
	 */
	private boolean groupChecked;

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long id) {
		this.groupId = id;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String name) {
		this.groupName = name;
	}

	public boolean isGroupChecked() {
		return groupChecked;
	}

	public void setGroupChecked(boolean groupChecked) {
		this.groupChecked = groupChecked;
	}

}
