/*
 * Holds one button's label, action string and type, each null until set and stored without checks
 * or links between them; three static string codes name the styles a type can be compared against.
 */
package com.alibaba.mobileim.gingko.model.message.template;

public class ButtonTag {
    
	/**
	 * These codes are strings, so checking one against type needs equals rather than ==.
	 */
	public static String GrayStyle = "1";
	public static String DeepStyle = "2";
	public static String FinishStyle = "3";
	
	private String label;
    private String action;
    private String type;

    /**
     * 获取当前按钮的文案
     * 
     * @return
     */
    public String getLabel() {
        return label;
    }

    /**
     * 设置当前按钮的文案
     * 
     * @param label
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * 检索当前按钮关联的action
     * 
     * @return
     */
    public String getAction() {
        return action;
    }

    /**
     * 设置当前按钮关联的action
     * 
     * @param action
     */
    public void setAction(String action) {
        this.action = action;
    }

    /**
     * 检索当前按钮的类型
     * 
     * @return
     */
    public String getType() {
        return type;
    }

    /**
     * 设置当前按钮的类型
     * 
     * @param type
     */
    public void setType(String type) {
        this.type = type;
    }

    
}
