/*
 * A standalone tag holding attr, label and color strings. Unlike the other template classes here,
 * it does not extend BaseTemplateMsg, so its action is a single String rather than an array.
 */
package com.alibaba.mobileim.gingko.model.message.template;

public class TextTag {
	/*标签大小：大中小*/
	private String attr;
	private String label;
	private String color;
	private String action;
	public String getAttr() {
		return attr;
	}
	public void setAttr(String attr) {
		this.attr = attr;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	
	
}
