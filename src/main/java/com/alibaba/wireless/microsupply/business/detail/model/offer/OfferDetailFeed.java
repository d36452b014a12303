/*
 * Backs one product row on the detail page. It chooses between a simple and a full layout and
 * produces the price, retail price, sales and warm-up labels. Until buildData runs, mkcActivity is
 * null and every activity-dependent getter falls back to its plain value. Price strings are parsed
 * as floats only when needed, and a parse failure leads to the plain price or a hidden warm-up
 * label.
 */
package com.alibaba.wireless.microsupply.business.detail.model.offer;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.detail.model.mkc.OfferMkcAct;
import com.alibaba.wireless.microsupply.util.PriceUtil;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 商品详情的Feed
 */
public class OfferDetailFeed implements IMTOPDataObject {
	// 无sku
	public boolean noSku = false;

	// 一级属性名
	@UIField
	public String firstTypeName;
	// 二级属性名
	@UIField
	public List<OfferDetailFeedItem> secondProList;
	// offerProp id
	public long offerPropId;
	// 转发图片
	@UIField
	public List<String> proImgs;
	@UIField
	public String firstProName;
	// 商品价格
	public String price;
	// 转发文字
	public OBField<String> forward;

	/**
	 * True only when both strings parse and the discount is strictly lower. For example, price 10
	 * with discount 8 passes, 10 with 10 fails, and a non-numeric value yields false.
	 */
	private boolean discountVaild(){
		boolean ok = false;
		if(!TextUtils.isEmpty(price) && !TextUtils.isEmpty(discountPrice)){
			try{
				float priceVal = Float.parseFloat(price);
				float discountPriceVal = Float.parseFloat(discountPrice);
				if(discountPriceVal < priceVal){
					ok = true;
				}
			}catch (NumberFormatException e){

			}
		}
		return ok;
	}

	// 无sku商品的展示
	@UIField(bindKey = "itemLayout")
	public int getLayout() {
		return noSku ? R.layout.offer_detail_item_simple : R.layout.offer_detail_item;
	}


	// mkc活动
	public OfferMkcAct mkcActivity;
    // 预约量
    public String mkcBookedCount;
	// 转发的visibility
	@UIField(bindKey = "forwardVisible")
	public int getVisible() {
		// The forward section is GONE when there are no images.
		return proImgs == null || proImgs.size() == 0 ? View.GONE : View.VISIBLE;
	}

	// 无sku的具体展示

	@UIField(bindKey = "noSkuPrice")
	public CharSequence getPrice() {
		CharSequence format;
		// The discount format applies only while the activity runs and both price strings are
		// non-empty. Otherwise the yen sign plus price is shown, which reads "null" when price is
		// null.
		if(mkcActivity != null && mkcActivity.isActivityStart() && !TextUtils.isEmpty(price) && !
                TextUtils.isEmpty(discountPrice)){
			try{
				float fPrice = Float.parseFloat(price);
				float fDiscountPrice = Float.parseFloat(discountPrice);
				format = PriceUtil.formatDiscountPriceWithoutUnit(fPrice,fDiscountPrice);
			}catch (NumberFormatException e){
				format = "￥" + price;
			}
		}else{
			format = "￥" + price;
		}
		return format;
	}

	public String retailPrice;

	@UIField(bindKey = "noSkuRetailPrice")
	public String getRetailPrice() {
		// Only the exact strings "0" and "0.0" count as zero, together with null or empty, and
		// show the no-price text.
		return !TextUtils.isEmpty(retailPrice) && !"0".equals(retailPrice) && !"0.0".equals(retailPrice) ? "￥" + retailPrice : "暂无";
	}

	public String saleCount;
	@UIField(bindKey = "noSkuSaleCount")
	public CharSequence getNoSkuCountSales() {
        if(mkcActivity != null && mkcActivity.isActivityStart() && !TextUtils.isEmpty(discountPrice)
                && !TextUtils.isEmpty(mkcBookedCount)) {
            // While a discounted activity runs, a non-empty booked count replaces the sales count,
            // unless it is "0", which falls back to saleCount.
            return "0".equals(mkcBookedCount) ? saleCount : mkcBookedCount;
        }
        return saleCount;
	}

	public OfferDetailFeed() {
		//转发
		forward = new OBField<String>("转发");
	}

	/**
	 * Assigns mkcActivity before looping, so it is already set when each second-level item's
	 * buildData receives this feed; a null secondProList is skipped.
	 */
	public void buildData(OfferDetailModel offerDetailModel){
		mkcActivity = offerDetailModel.mkcActivity;
		if(secondProList != null){
			for(OfferDetailFeedItem item : secondProList){
				item.buildData(this);
			}
		}
	}

	/**
	 * Visible only in the warm-up window, from hotTime through startTime, and only when the
	 * discount is truly below the price.
	 */
	@UIField(bindKey = "hotVisible")
	public int hotVisible(){
		if(mkcActivity != null && mkcActivity.isHotStart() && discountVaild()){
			return View.VISIBLE;
		}else{
			return View.GONE;
		}
	}
	@UIField(bindKey = "hotPrice")
	public String hotPrice(){
		if(mkcActivity != null && mkcActivity.isHotStart() && discountVaild()){
			// trim removes spaces at both ends of the joined text; the conditions match
			// hotVisible, so the label is empty whenever the row is hidden.
			return  (mkcActivity.activityName + "活动价：￥" + discountPrice).trim();
		}else{
			return "";
		}
	}

	public String discountPrice;
	public Long discountRate;

	/**
	 * 营销圈人群
	 */
	public String marketingMembers;
	/**
	 * 暂停营销区域
	 */
	public String excludeAreas;
}
