/*
 * Holds one node of a parsed flex-grid layout tree: grid position and spans, flex direction,
 * justification, alignment, z-index, padding, background colour, a style key, optional action
 * strings and ordered children. FlexGridBoxParser fills these fields through the setters, first
 * from the node's own JSON and then from the named entries its style key selects. Every geometric
 * value stays the raw string read from JSON, with defaults such as "0" for coordinates and column
 * direction.
 */
package com.alibaba.mobileim.extra.flexgrid;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;

public class Box implements Serializable{
	private static final long serialVersionUID = 6560514362251398388L;
	/**
	 * Key into the shared layout and style maps; empty until the node's "style" value is read.
	 */
	private String style="";
	private String type="";
	/**
	 * Position and spans come from the four-element "f" array as strings and stay "0" when it is
	 * absent or malformed.
	 */
	private String xLocation="0";
	private String yLocation="0";
	private String xSpan="0";
	private String ySpan="0";
	
	/**
	 * These defaults equal the fallbacks used in FlexGridBoxParser.resolveBoxLayout, so a box with
	 * no "fd" or "jc" reads column and fs.
	 */
	private String flexDirection=FlexGridBoxParser.COLUMN;
	private String justifyContent=FlexGridBoxParser.FLEX_START;
	private String alignItems="";
	private String zIndex="0";
	/**
	 * The parser sets this to true only for the box built directly from the message's top-level
	 * body.
	 */
	private boolean isRoot =false;
	

	
	/**
	 * Filled together from a four-element "p" array in the order top, left, down, right, and empty
	 * when that array is missing or has another length.
	 */
	private String paddingTop="";
	private String paddingLeft="";
	private String paddingDown="";
	private String paddingRight="";
	private String bgColor = "";
	private String align = ""; 
	
	/**
	 * Stays null until setAction receives a non-empty array, so callers of getAction must handle
	 * null.
	 */
	private String[] action = null;
	/**
	 * Children in the order addItem is called, which follows the "sv" array; entries may be plain
	 * Box nodes or BoxItem leaves.
	 */
	private ArrayList<Box> childrenItem = new ArrayList<Box>();
	
	
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getxLocation() {
		return xLocation;
	}
	public void setxLocation(String xLocation) {
		this.xLocation = xLocation;
	}
	public String getyLocation() {
		return yLocation;
	}
	public void setyLocation(String yLocation) {
		this.yLocation = yLocation;
	}
	public String getxSpan() {
		return xSpan;
	}
	public void setxSpan(String xSpan) {
		this.xSpan = xSpan;
	}
	public String getySpan() {
		return ySpan;
	}
	public void setySpan(String ySpan) {
		this.ySpan = ySpan;
	}
	public String getJustifyContent() {
		return justifyContent;
	}
	public void setJustifyContent(String justifyContent) {
		this.justifyContent = justifyContent;
	}
	public String getAlignItems() {
		return alignItems;
	}
	public void setAlignItems(String alignItems) {
		this.alignItems = alignItems;
	}
	public String getzIndex() {
		return zIndex;
	}
	public void setzIndex(String zIndex) {
		this.zIndex = zIndex;
	}
	public boolean isRoot() {
		return isRoot;
	}
	public void setRoot(boolean isRoot) {
		this.isRoot = isRoot;
	}
	public String getStyle() {
		return style;
	}
	public void setStyle(String style) {
		this.style = style;
	}
	public void addItem(Box item){
		childrenItem.add(item);
	}
	public ArrayList<Box> getChildrenItem() {
		return childrenItem;
	}
	/**
	 * Replaces the list reference itself; later addItem calls go into the list passed here.
	 */
	public void setChildrenItem(ArrayList<Box> childrenItem) {
		this.childrenItem = childrenItem;
	}
	public String getFlexDirection() {
		return flexDirection;
	}
	public void setFlexDirection(String flexDirection) {
		this.flexDirection = flexDirection;
	}
	public String getPaddingTop() {
		return paddingTop;
	}
	public void setPaddingTop(String paddingTop) {
		this.paddingTop = paddingTop;
	}
	public String getPaddingLeft() {
		return paddingLeft;
	}
	public void setPaddingLeft(String paddingLeft) {
		this.paddingLeft = paddingLeft;
	}
	public String getPaddingDown() {
		return paddingDown;
	}
	public void setPaddingDown(String paddingDown) {
		this.paddingDown = paddingDown;
	}
	public String getPaddingRight() {
		return paddingRight;
	}
	public void setPaddingRight(String paddingRight) {
		this.paddingRight = paddingRight;
	}
	public String getBgColor() {
		return bgColor;
	}
	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}
	public String getAlign() {
		return align;
	}
	public void setAlign(String align) {
		this.align = align;
	}
	public String[] getAction() {
		return action;
	}
	/**
	 * Reads each element with optString, so ["a","b"] becomes {"a","b"}. A null or empty array
	 * leaves any previously stored actions unchanged instead of clearing them.
	 */
	public void setAction(JSONArray jsonArray) {
		String[] resultArray;
		if(jsonArray!=null&&jsonArray.length()>0){
			resultArray = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {  
				resultArray[i]=jsonArray.optString(i);
			}  
			this.action = resultArray;
		}
	}

	
	
}
