/*
 * Pairs a title SubItem and a description SubItem into one text block, and exposes the inherited
 * action array through its own getter and setter.
 */
package com.alibaba.mobileim.gingko.model.message.template;

public class MultiTxt extends BaseTemplateMsg{
	private SubItem title;
	private SubItem description;
	
	public SubItem getTitle() {
		return title;
	}
	
	public void setTitle(SubItem title) {
		this.title = title;
	}
	
	public SubItem getDescription() {
		return description;
	}
	
	public void setDescription(SubItem description) {
		this.description = description;
	}

	public String[] getAction() {
		return action;
	}

	public void setAction(String[] action) {
		this.action = action;
	}

}
