/*
 * Sends the first coupon from the activity's coupon detail into the conversation as an H5 message.
 * It builds a free-shipping model or a coupon model depending on the coupon's type code. When
 * there is no coupon data it shows a toast instead. The presenter does the sending and receives
 * the conversation id and tribe flag kept by this handler.
 */
package com.alibaba.wireless.wangwang.ui2.YunYing;

import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5CouponModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5FreeShipModel;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.Mtop1688KaleServiceCouponResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.Mtop1688KaleServiceResponseCoupon;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingPresenter;
import com.alibaba.wireless.wangwang.util.CollectionUtil;

public class SendCouponHandler extends YunYingActionHandler {

    private String mConversationId;
    private boolean mIsTribe;
    public SendCouponHandler(YunYingInfo yunyingInfo, TalkingPresenter presenter, String conversationId, boolean isTribeConversation) {
        super(yunyingInfo, presenter);
        mConversationId = conversationId;
        mIsTribe = isTribeConversation;
    }

    @Override
    public void executor() {
        Mtop1688KaleServiceCouponResponseData couponData = mYunYingInfo.getCouponDetail();
        // Missing detail and an empty coupon list are treated the same and both show the toast.
        if(null == couponData || CollectionUtil.isEmpty(couponData.getData())) {
            ToastUtil.showToast("该优惠券已发完");
        } else {
            // Only the first entry is used, and any further coupons in the list are ignored.
            Mtop1688KaleServiceResponseCoupon couponDetail = couponData.getData().get(0);
            // Type 8 gets a free-shipping model with just the validity window and the apply URL,
            // which is taken from the outer response rather than from the coupon.
            if(8 == couponDetail.getType()) {
                H5FreeShipModel freeShipModel = new H5FreeShipModel();
                freeShipModel.setStartTime(couponDetail.getStartTime());
                freeShipModel.setEndTime(couponDetail.getEndTime());
                freeShipModel.setApplyUrl(couponData.getUrl());
                mPresenter.sendH5Message(mConversationId, freeShipModel, mIsTribe);
            } else if(0 == couponDetail.getType()) {
                H5CouponModel couponModel = new H5CouponModel();
                couponModel.setTitle(couponDetail.getName());
                couponModel.setAmount(couponDetail.getDiscountFee());
                couponModel.setStartFee(couponDetail.getStartFee());
                couponModel.setStartTime(couponDetail.getStartTime());
                couponModel.setEndTime(couponDetail.getEndTime());
                couponModel.setApplyUrl(couponData.getUrl());
                couponModel.setType(1);
                mPresenter.sendH5Message(mConversationId, couponModel, mIsTribe);
            } else if(1 == couponDetail.getType()) {
                H5CouponModel couponModel = new H5CouponModel();
                couponModel.setTitle(couponDetail.getName());
                couponModel.setAmount(couponDetail.getDiscountFee());
                couponModel.setStartFee(couponDetail.getStartFee());
                couponModel.setStartTime(couponDetail.getStartTime());
                couponModel.setEndTime(couponDetail.getEndTime());
                couponModel.setApplyUrl(couponData.getUrl());
                couponModel.setType(2);
                mPresenter.sendH5Message(mConversationId, couponModel, mIsTribe);
            }
        }
    }
}
