/*
 * Models one node of a template layout tree: each box keeps layout and style attributes as strings
 * with fixed defaults, an ordered list of child boxes, and an optional action array filled from
 * JSON. Because BoxItem extends Box, one child list can mix containers and leaf items, and the
 * whole tree serializes together since ArrayList and String are serializable too. Nothing here
 * parses or validates values; every setter stores what it is given.
 */
package com.alibaba.mobileim.gingko.model.message.template;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;

public class Box  implements Serializable{

	/**
	 * A fixed serial id means Java does not derive one from the class shape, so adding methods
	 * alone does not make stored boxes unreadable.
	 */
	private static final long serialVersionUID = 6560514362251398388L;
    private String style = "";

    /** btn-单独的按钮 **/
    private String type="";

    /**
     * item在box的位置
     */
    private String xLocation = "0";
    /**
     * Position and span are kept as strings defaulting to "0", so any numeric use needs parsing by
     * the caller.
     */
    private String yLocation = "0";
    private String xSpan = "0";
    private String ySpan = "0";

    /**
     * box专有
     */
    private String flexDirection = "column";
    /**
     * With no setter call a box lays out as "column" with justifyContent "fs"; alignItems, bgColor
     * and align start empty rather than null, so they are null only if a setter stores null.
     */
    private String justifyContent = "fs";
    private String alignItems = "";
    private String zIndex = "0";
    /**
     * Defaults to false and changes only through setRoot; nothing in this class marks the top of a
     * tree by itself.
     */
    private boolean isRoot = false;
    private String paddingTop = "0";
    private String paddingLeft = "0";
    private String paddingDown = "0";
    private String paddingRight = "0";
    private String bgColor = "";
    private String align = "";


    /**
     * 用于收集该标签下所有带action的狐码
     */
    private String action[] = null;

    /**
     * text、button都是BoxItem
     */
    private ArrayList<Box> childrenItem = new ArrayList<Box>();

    /**
     * 检索当前box的子控件的类型
     * 
     * @return
     */
    public String getType() {
        return this.type;
    }

    /**
     * 设置当前box的子控件的类型
     * 
     * @param type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * 检索当前box的x坐标
     * 
     * @return
     */
    public String getxLocation() {
        return this.xLocation;
    }

    /**
     * 设置当前box的x坐标
     * 
     * @param xLocation
     */
    public void setxLocation(String xLocation) {
        this.xLocation = xLocation;
    }

    /**
     * 检索当前box的y坐标
     * 
     * @return
     */
    public String getyLocation() {
        return this.yLocation;
    }

    /**
     * 设置当前box的y坐标
     * 
     * @param yLocation
     */
    public void setyLocation(String yLocation) {
        this.yLocation = yLocation;
    }

    /**
     * 检索当前box的x轴跨度
     * 
     * @return
     */
    public String getxSpan() {
        return this.xSpan;
    }

    /**
     * 设置当前box的x轴跨度
     * 
     * @param xSpan
     */
    public void setxSpan(String xSpan) {
        this.xSpan = xSpan;
    }

    /**
     * 检索当前box的y轴跨度
     * 
     * @return
     */
    public String getySpan() {
        return this.ySpan;
    }
    /**
     * 设置当前box的y轴跨度
     * 
     * @param ySpan
     */
    public void setySpan(String ySpan) {
        this.ySpan = ySpan;
    }

    /**
     * 检索当前box的布局分散方式
     * 
     * @return
     */
    public String getJustifyContent() {
        return this.justifyContent;
    }
    /**
     * 设置当前box的布局分散方式
     * 
     * @param justifyContent
     */
    public void setJustifyContent(String justifyContent) {
        this.justifyContent = justifyContent;
    }

    /**
     * 检索当前box子元素的布局对齐方式
     * 
     * @return
     */
    public String getAlignItems() {
        return this.alignItems;
    }
    /**
     * 设置当前box子元素的布局对齐方式
     * 
     * @param alignItems
     */
    public void setAlignItems(String alignItems) {
        this.alignItems = alignItems;
    }
    /**
     * 检索当前box的深度
     * 
     * @return
     */
    public String getzIndex() {
        return zIndex;
    }
    /**
     * 设置当前box的深度
     * 
     * @param zIndex
     */
    public void setzIndex(String zIndex) {
        this.zIndex = zIndex;
    }

    /**
     * 判断当前box是否是根空间
     * 
     * @return
     */
    public boolean isRoot() {
        return this.isRoot;
    }
    /**
     * 设置当前box为根空间
     * 
     * @param isRoot
     */
    public void setRoot(boolean isRoot) {
        this.isRoot = isRoot;
    }

    /**
     * 检索当前box的样式style
     * 
     * @return
     */
    public String getStyle() {
        return this.style;
    }
    /**
     * 设置当前box的样式style
     * 
     * @param style
     */
    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * 向当前box添加子控件
     * 
     * @param item
     */
    public void addItem(Box item) {
        // Appends at the end, so children keep insertion order; duplicates and null are accepted,
        // as ArrayList allows both.
        childrenItem.add(item);
    }
    /**
     * 检索当前box的子控件的集合
     * 
     * @return
     */	
    public ArrayList<Box> getChildrenItem() {
        // Returns the live list, not a copy, so callers that add or remove entries change this box
        // directly.
        return childrenItem;
    }
    /**
     * 设置当前box的子控件的集合
     * 
     * @param childrenItem
     */	
    public void setChildrenItem(ArrayList<Box> childrenItem) {
        // Replaces the list reference, so the box then shares the given list with the caller;
        // storing null makes a later addItem throw NullPointerException.
        this.childrenItem = childrenItem;
    }
    /**
     * 检索当前box的布局属性
     * 
     * @return
     */	
    public String getFlexDirection() {
        return this.flexDirection;
    }
    /**
     * 设置当前box的的布局属性
     * 
     * @param flex_direction
     */	
    public void setFlexDirection(String flex_direction) {
        this.flexDirection = flex_direction;
    }
    /**
     * 检索当前box的上内边距
     * 
     * @return
     */	
    public String getPaddingTop() {
        return paddingTop;
    }
    /**
     * 设置当前box的上内边距
     * 
     * @param padding_top
     */	
    public void setPaddingTop(String padding_top) {
        this.paddingTop = padding_top;
    }
    /**
     * 检索当前box的左内边距
     * 
     * @return
     */	
    public String getPaddingLeft() {
        return paddingLeft;
    }
    /**
     * 设置当前box的左内边距
     * 
     * @param padding_left
     */	
    public void setPaddingLeft(String padding_left) {
        this.paddingLeft = padding_left;
    }
    /**
     * 检索当前box的下内边距
     * 
     * @return
     */	
    public String getPaddingDown() {
        return paddingDown;
    }
    /**
     * 设置当前box的下内边距
     * 
     * @param padding_down
     */	
    public void setPaddingDown(String padding_down) {
        this.paddingDown = padding_down;
    }
    /**
     * 检索当前box的右内边距
     * 
     * @return
     */	
    public String getPaddingRight() {
        return paddingRight;
    }
    /**
     * 设置当前box的右内边距
     * 
     * @param padding_right
     */	
    public void setPaddingRight(String padding_right) {
        this.paddingRight = padding_right;
    }
    /**
     * 检索当前box的背景色
     * 
     * @return
     */	
    public String getBgColor() {
        return bgColor;
    }
    /**
     * 设置当前box的背景色
     * 
     * @param bg_color
     */	
    public void setBgColor(String bg_color) {
        this.bgColor = bg_color;
    }
    /**
     * 检索当前box的对齐属性
     * 
     * @return
     */	
    public String getAlign() {
        return align;
    }
    /**
     * 设置当前box的对齐属性
     * 
     * @param align
     */	
    public void setAlign(String align) {
        this.align = align;
    }
    /**
     * 检索当前box的action标签数组
     * 
     * @return
     */	
    public String[] getAction() {
        // Null until setAction receives a non-empty array; the array itself is returned, so writes
        // into it alter this box.
        return action;
    }

    /**
     * 设置标签action
     *
     * @param actionJsonArray
     */
    public void setAction(JSONArray actionJsonArray) {
        // A null or empty JSON array is ignored, leaving any earlier action in place; otherwise a
        // new array of the same length replaces the old one, so ["a","b"] becomes {"a","b"}.
        if (actionJsonArray != null && actionJsonArray.length() > 0) {
            String array[] = new String[actionJsonArray.length()];
            for (int i = 0; i < actionJsonArray.length(); i++) {
                // optString turns each element into text, so a numeric entry such as 5 is stored
                // as "5".
                array[i] = actionJsonArray.optString(i);
            }
            this.action = array;
        }
    }


}
