/*
 * Contract for a pop-up board item: its bound layout id, filled by build.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.widget_new;

import com.alibaba.wireless.mvvm.util.UIField;

public interface IPopUpBoardItem<T> {
	@UIField(bindKey = "itemLayout")
	int getItemLayoutId();

	void build(T data);
}
