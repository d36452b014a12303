/*
 * Wraps the root Box returned by parseFlexGridMsg; view stays null until it is set.
 */
package com.alibaba.mobileim.extra.flexgrid;

public class FlexGridTemplateMsg {

	private Box view = null;

	public Box getView() {
		return view;
	}

	public void setView(Box view) {
		this.view = view;
	}

}
