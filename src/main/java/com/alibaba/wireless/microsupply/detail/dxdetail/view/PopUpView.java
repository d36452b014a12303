package com.alibaba.wireless.microsupply.detail.dxdetail.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.microsupply.detail.dxdetail.dinamic.promotion.view.PromotionPopUpView;

/**
 * The bottom popup of the detail page (attributes, services, limits): a board added with
 * addContentView slides up on show and back down on unShow, as the promotion popup does.
 */
public class PopUpView extends PromotionPopUpView {

    public PopUpView(Context context) {
        super(context);
    }

    public PopUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
