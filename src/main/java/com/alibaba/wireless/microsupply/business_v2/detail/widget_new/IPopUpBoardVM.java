/*
 * View model for a pop-up board, filled from data by build.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.widget_new;

public interface IPopUpBoardVM<T> {
	void build(T data);
}
