/*
 * Plain holder for one extra display entry of a contact, with its name, content, type, action and
 * order index, filled by ContactBasePacker.
 */
package com.alibaba.mobileim.channel.contact;

public class ContactExt implements IContactExt {
	
	
	private String displayName;// 显示名称
	private String displayContent;// 显示内容
	/**
	 * getType needs setType to have been called with a non-null value first; unboxing a null type
	 * throws NullPointerException.
	 */
	private Integer type;// 类型
	private String action;// 跳转内容
	private int index;// 顺序

	@Override
	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	@Override
	public String getDisplayContent() {
		return displayContent;
	}

	public void setDisplayContent(String displayContent) {
		this.displayContent = displayContent;
	}

	@Override
	public int getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	@Override
	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	@Override
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
