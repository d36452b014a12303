/*
 * One element of a template message, either text or image. It carries a size, a label, an image
 * url, an int type, and color and attr strings, and exposes the inherited action array through its
 * own accessors. MultiTxt, VImageTextMsg and HImageTextMsg use it for their titles, images,
 * descriptions and buttons.
 */
package com.alibaba.mobileim.gingko.model.message.template;

public class SubItem extends BaseTemplateMsg {

	private static final long serialVersionUID = -7811801989422555760L;

	/*文本尺寸：大中小*/
	private String size;
	
	/*文本内容*/
	private String label;
	
	/*图片url*/
	private String url;
	/*标签类型：文字或者图片*/
	private int type;
	
	private String color;
	private String attr;



	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String[] getAction() {
		return action;
	}

	public void setAction(String[] action) {
		this.action = action;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getAttr() {
		return attr;
	}

	public void setAttr(String attr) {
		this.attr = attr;
	}


}
