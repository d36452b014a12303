/*
 * Contract for a pop-up board item: getItemLayoutId is bound to the itemLayout key, and build
 * fills the item from data.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.dinamic.promotion.view;

import com.alibaba.wireless.mvvm.util.UIField;

public interface IPopUpBoardItem<T> {
    @UIField(bindKey = "itemLayout")
    int getItemLayoutId();

    void build(T data);
}
