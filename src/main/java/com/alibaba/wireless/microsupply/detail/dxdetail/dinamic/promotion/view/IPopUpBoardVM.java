/*
 * Contract for the view model that PromotionPopUpBoard wraps in BaseModelSupport; build fills it
 * from typed data.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.dinamic.promotion.view;

public interface IPopUpBoardVM<T> {
    void build(T data);
}
