/*
 * Extends a layout box with what a leaf element needs: an end point on the x and y axes, text
 * colour, decoration and size, image and button render codes, a line style and the text content.
 * Every field is a string with a non-null default and is stored without checks, so an item built
 * with no setter calls has colour "#000000" and empty content. Being a Box, an item also inherits
 * a child list, an action array and the start position fields that its end point pairs with.
 */
package com.alibaba.mobileim.gingko.model.message.template;

public class BoxItem extends Box {

    /**
     * Pairs with the inherited xLocation; both default to "0", so an item with neither set starts
     * and ends at "0".
     */
    private String xLocationEnd = "0";

    private String yLocationEnd = "0";

    /**
     * Stored as given; nothing here checks that a new value is a valid colour string.
     */
    private String color = "#000000";

    private String textDecoration = "";

    /**
     * Size, image render, button style and line style default to the short codes "s", "al", "bb"
     * and "dot"; their setters accept any string without checking it against these codes.
     */
    private String textSize = "s";

    private String imageRender = "al";

    private String buttonStyle = "bb";

    private String lineSyle = "dot";
    
    /**
     * Starts empty rather than null, so reading content from an unset item never yields null.
     */
    private String content = "";

    /**
     * 检索当前item的x轴终点坐标
     * 
     * @return
     */
    public String getxLocationEnd() {
        return this.xLocationEnd;
    }

    /**
     * 设置当前item的x轴终点坐标
     * 
     * @param xLocationEnd
     */
    public void setxLocationEnd(String xLocationEnd) {
        this.xLocationEnd = xLocationEnd;
    }

    /**
     * 检索当前item的y轴终点坐标
     * 
     * @return
     */
    public String getyLocationEnd() {
        return this.yLocationEnd;
    }

    /**
     * 设置当前item的y轴终点坐标
     * 
     * @param yLocationEnd
     */
    public void setyLocationEnd(String yLocationEnd) {
        this.yLocationEnd = yLocationEnd;
    }

    /**
     * 检索当前item的颜色
     * 
     * @return
     */
    public String getColor() {
        return this.color;
    }

    /**
     * 设置当前item的颜色
     * 
     * @param color
     */
    public void setColor(String color) {
        this.color = color;
    }

    /**
     * 检索当前item的额外信息
     * 
     * @return
     */
    public String getTextDecoration() {
        return this.textDecoration;
    }

    /**
     * 设置当前item的额外信息
     * 
     * @param textDecoration
     */
    public void setTextDecoration(String textDecoration) {
        this.textDecoration = textDecoration;
    }

    /**
     * 检索当前item的字体
     * 
     * @return
     */
    public String getTextSize() {
        return this.textSize;
    }

    /**
     * 设置当前item的字体
     * 
     * @param textSize
     */
    public void setTextSize(String textSize) {
        this.textSize = textSize;
    }

    /**
     * 检索当前item的图片
     * 
     * @return
     */
    public String getImageRender() {
        return this.imageRender;
    }

    /**
     * 设置当前item的图片
     * 
     * @param imageRender
     */
    public void setImageRender(String imageRender) {
        this.imageRender = imageRender;
    }

    /**
     * 检索当前item的按钮类型
     * 
     * @return
     */
    public String getButtonStyle() {
        return this.buttonStyle;
    }

    /**
     * 设置当前item的按钮类型
     * 
     * @param buttonStyle
     */
    public void setButtonStyle(String buttonStyle) {
        this.buttonStyle = buttonStyle;
    }

    /**
     * 检索当前item的画线样式
     * 
     * @return
     */
    public String getLineSyle() {
        return this.lineSyle;
    }

    /**
     * 设置当前item的画线样式
     * 
     * @param lineSyle
     */
    public void setLineSyle(String lineSyle) {
        this.lineSyle = lineSyle;
    }

    /**
     * 检索当前item的文字
     * 
     * @return
     */
    public String getContent() {
        return this.content;
    }

    /**
     * 设置当前item的文字
     * 
     * @param content
     */
    public void setContent(String content) {
        this.content = content;
    }
    
}
