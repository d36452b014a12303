/*
 * A leaf of the layout tree: any subview whose "cs" is not "box". It extends Box with an end point
 * for vector placement, text colour, decoration and size, image render mode, button style, line
 * style and a content string. The defaults are codes from FlexGridBoxParser, such as "s" for small
 * text, "al" for aspect fill and "bb" for a blue button.
 */
package com.alibaba.mobileim.extra.flexgrid;

public class BoxItem extends Box{
	
	/**
	 * Set only from the second point of a "v" pair; items placed with "f" keep "0".
	 */
	private String xLocationEnd = "0";
	private String yLocationEnd = "0";
	/**
	 * Receives "tc" when present, otherwise "lc", so text and line colours share this field.
	 */
	private String color = "#000000";
	private String textDecoration = "";
	private String textSize = "s";
	private String imageRender = "al";
	private String buttonStyle = "bb";
	private String lineSyle = "dot";
	/**
	 * Taken from "url", else "text", else "tt"; stays empty when none is present.
	 */
	private String content ="";
	
	public String getxLocationEnd() {
		return xLocationEnd;
	}
	public void setxLocationEnd(String xLocationEnd) {
		this.xLocationEnd = xLocationEnd;
	}
	public String getyLocationEnd() {
		return yLocationEnd;
	}
	public void setyLocationEnd(String yLocationEnd) {
		this.yLocationEnd = yLocationEnd;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public String getTextDecoration() {
		return textDecoration;
	}
	public void setTextDecoration(String textDecoration) {
		this.textDecoration = textDecoration;
	}
	public String getTextSize() {
		return textSize;
	}
	public void setTextSize(String textSize) {
		this.textSize = textSize;
	}
	public String getImageRender() {
		return imageRender;
	}
	public void setImageRender(String imageRender) {
		this.imageRender = imageRender;
	}
	public String getButtonStyle() {
		return buttonStyle;
	}
	public void setButtonStyle(String buttonStyle) {
		this.buttonStyle = buttonStyle;
	}
	public String getLineSyle() {
		return lineSyle;
	}
	public void setLineSyle(String lineSyle) {
		this.lineSyle = lineSyle;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	
}
