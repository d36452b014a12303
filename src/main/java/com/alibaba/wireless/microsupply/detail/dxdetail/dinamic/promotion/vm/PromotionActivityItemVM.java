/*
 * Adapts one promotion detail entry into bindable fields for a row in the promotion popup. build
 * copies the entry's detail, description, detail title and link text into the UI fields and
 * derives two visibility flags from which texts are present. The entry is kept so
 * getCouponItemData can hand back the source object later.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.dinamic.promotion.vm;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.microsupply.detail.R;
import com.alibaba.wireless.microsupply.detail.dxdetail.dinamic.promotion.PromotionModel;
import com.alibaba.wireless.microsupply.detail.dxdetail.dinamic.promotion.view.IPopUpBoardItem;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.util.UIField;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class PromotionActivityItemVM implements IPopUpBoardItem<PromotionModel.ProDetailListItem> {

    @UIField
    String title;
    @UIField
    String desc;

    @UIField(bindKey = "itemLayout")
    @Override
    public int getItemLayoutId() {
        return R.layout.cyb_promotion_activity_popup_item;
    }

    @UIField
    String detailTitle;

    @UIField
    String detailUrlTxt;

    @UIField
    int linkVisible;

    @UIField
    int titleVisible;
    private PromotionModel.ProDetailListItem couponItemData;

    @Override
    public void build(PromotionModel.ProDetailListItem obj) {
        couponItemData = obj;

        title = couponItemData.getDetail();
        desc = couponItemData.getDesc();
        detailTitle = couponItemData.getDetailTitle();
        detailUrlTxt = couponItemData.getDetailUrlTxt();
        // The link shows only when the entry has a non-empty detail URL. A null or empty URL hides
        // it with GONE, so it takes no space.
        if (!TextUtils.isEmpty(couponItemData.getDetailUrl())) {
            linkVisible = View.VISIBLE;
        } else {
            linkVisible = View.GONE;
        }

        // The title row hides only when both the detail title and its link text are null or empty.
        // Either one alone keeps it visible.
        if (TextUtils.isEmpty(couponItemData.getDetailTitle()) && TextUtils.isEmpty(couponItemData.getDetailUrlTxt())) {
            titleVisible = View.GONE;
        } else {
            titleVisible = View.VISIBLE;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        if (clickEvent.getEvent().equals("checkActivityOffer")) {

        }
    }

    public PromotionModel.ProDetailListItem getCouponItemData() {
        return couponItemData;
    }
}
