/*
 * Offer detail model filled from the response, whose build method must run after the fields are
 * set. build derives the button text and visibility from isDown and the forward hint from
 * isForward, creates a single feed for offerType 2, passes this model to every feed in
 * firstProList, and combines the shop activities, coupons and custom activities into a ShopMkcVM.
 * The OBField members are observable values the view binds to, and setSubmitEnable changes the
 * enabled state and the text color together. The UIField getters compute the freight text, the
 * freight-detail visibility and a description prefixed with the activity name.
 */
package com.alibaba.wireless.microsupply.business.detail.model.offer;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.detail.model.mkc.OfferMkcAct;
import com.alibaba.wireless.microsupply.business.detail.model.mkc.ShopMkcCoupons;
import com.alibaba.wireless.microsupply.business.detail.model.mkc.ShopMkcDiscount;
import com.alibaba.wireless.microsupply.business.detail.model.mkc.ShopMkcFirstBack;
import com.alibaba.wireless.microsupply.business.detail.model.mkc.ShopMkcVM;
import com.alibaba.wireless.microsupply.util.TagUtil;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.POJOField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 商品详情信息
 */

public class OfferDetailModel implements IMTOPDataObject {
    public long feedId;
    public int feedType;
    /**
     * 商品ID
     */
    public long offerId;
    public int isDown;

    public int offerType;

    /**
     * 描述
     */
    public String description;

    /**
     * 零售价
     */
    public String retailPrice;

    public String wwOfferImg;
    public String saleCount;
    public String mkcBookedCount;
    /**
     * 排除地区
     */
    public String excludeAreas;
    public String wwMinPrice;
    public String wwMaxPrice;
    public String price;
    /**
     * 0 未转发 1 已转发
     */
    public int isForward;

    /**折扣后的价格*/
    public String discountPrice;
    /**折扣比例*/
    public Long discountRate;
    //运费模板
    public OfferDeliveryModel deliveryTemplate;
    public boolean freeFreight = false;

    public String marketingMembers;
    @UIField
    public List<OfferDetailFeed> firstProList;

    public List<ShopMkcDiscount> shopMkcActivities;
    @POJOField
    public OfferDetailCarriageInsurance freightInsurance;
    @UIField
    public List<String> mainImageList;
    // 查询优惠
    public List<ShopMkcFirstBack> customActivities;

    /**
     * Default values shown before build runs; build then sets the button text and visibility from
     * isDown.
     */
    public OBField<String> btnListTxt = new OBField<>("加入清单");
    public OBField<Boolean> submitEnable = new OBField<>(false);
    public OBField<Integer> submitVisiable = new OBField<>(View.VISIBLE);
    public OBField<Integer> singleColortext = new OBField<>();
    public OBField<String> isForwardHint = new OBField<>("转发");
    public long selledCount = -1;

    public List<ShopMkcCoupons> shopMkcCoupons;

    public OfferMkcAct mkcActivity;

    //虚拟mkc——应付模型对象
    @POJOField
    public ShopMkcVM shopMkc;

    public void build() {
        // Only isDown 0 counts as on sale; any other value hides the submit area and labels the
        // button 已下架.
        if(isDown == 0){
            submitVisiable.set(View.VISIBLE);
            btnListTxt.set("加入清单");
        }else{
            submitVisiable.set(View.GONE);
            btnListTxt.set("已下架");
        }
        // Only the value 1 changes the hint; any other value leaves the current text, which starts
        // as 转发.
        if(isForward == 1)
        	isForwardHint.set("已转发");
        // For offerType 2, any firstProList from the response is replaced by a single feed marked
        // noSku and copied from the top-level price and count fields, so the list still has one
        // entry to display.
        if (offerType == 2) {
            firstProList = new ArrayList<>();
            OfferDetailFeed feed = new OfferDetailFeed();
            feed.noSku = true;
            feed.saleCount = saleCount;
            feed.mkcBookedCount = mkcBookedCount;
            feed.price = price;
            feed.retailPrice = retailPrice;
            feed.discountPrice = discountPrice;
            feed.discountRate = discountRate;
            feed.excludeAreas = excludeAreas;
            feed.marketingMembers = marketingMembers;
            firstProList.add(feed);
        }

        // Each feed, including the one created above, receives this model so it can take the
        // activity data it needs.
        if (firstProList != null) {
            for (OfferDetailFeed feed : firstProList) {
                feed.buildData(this);
            }
        }
        /**
         * 在这个地方构建虚拟mkc模型
         */
        shopMkc = new ShopMkcVM(shopMkcActivities,shopMkcCoupons,customActivities);
    }


    public void setSubmitEnable(boolean enable){
        submitEnable.set(enable);
        // The color follows the value stored in the field, selected from application resources
        // through the application's base context.
        if (submitEnable.get()){
            singleColortext.set(AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.sku_text_select));
        }else{
            singleColortext.set(AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.text_color_normal));
        }
    }

    /**
     * 运费模板显示，是包邮还是显示运费模板中的min~max值
     */
    @UIField(bindKey = "priceRange")
    public String getPriceRange(){
        // When freeFreight is false this dereferences deliveryTemplate and minFee, so both must be
        // present. For example min "5" and max "5" give "￥5", while min "5" and max "10" give
        // "￥5-10".
        return freeFreight ? "包邮" : (deliveryTemplate.minFee.equals(deliveryTemplate.maxFee) ?
                "￥" + deliveryTemplate.minFee : "￥" + deliveryTemplate.minFee + "-" + deliveryTemplate.maxFee);
    }

    @UIField(bindKey = "detailVisible")
    public int getDetailVisible(){
        // The freight detail is hidden when shipping is free, because there is no fee range to
        // show.
        return freeFreight ? View.GONE : View.VISIBLE;
    }

    @UIField(bindKey = "description")
    public CharSequence displayDescription(){
        CharSequence desc;
        // The activity name is added as a prefix tag when either the normal activity or the hot
        // activity has started and there is a description; otherwise the description is returned
        // untouched.
        if (mkcActivity != null && (mkcActivity.isActivityStart() || mkcActivity.isHotStart()) && !TextUtils.isEmpty(description)) {
            List<String> tags = new ArrayList<>();
            tags.add(mkcActivity.activityName);
            desc = TagUtil.decoratePrefixStringWithTags(description,tags,10,15);
        }else{
            desc = description;
        }
        return desc;
    }
}
