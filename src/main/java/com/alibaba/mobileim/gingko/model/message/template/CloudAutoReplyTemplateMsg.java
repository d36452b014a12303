/*
 * Template message carrying a list of SubItem entries; the list is stored and returned by
 * reference and stays null until setItems is called.
 */
package com.alibaba.mobileim.gingko.model.message.template;

import java.util.ArrayList;

public class CloudAutoReplyTemplateMsg extends BaseTemplateMsg{

	private static final long serialVersionUID = 3675325979663422163L;
	
	private ArrayList<SubItem> items;

	/**
	 * 检索标签包含的子item
	 * 
	 * @return
	 */
    public ArrayList<SubItem> getItems() {
        return items;
    }

    /**
     * 设置标签包含的子item
     * 
     * @param items
     */
    public void setItems(ArrayList<SubItem> items) {
        this.items = items;
    }
}
