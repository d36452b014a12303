/*
 * Bottom button bar of the offer detail page with shop, chat, add-to-list and order-now buttons.
 * Each click logs a UT button event, then calls its handler. bindData stores the offer data that
 * every handler reads later and sets the list and order buttons by whether the offer is off the
 * shelf. Handlers check for missing models first and either show a toast or return; add-to-list
 * and order-now both open the SKU selection activity, differing only in the action code 0 or 1.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.widget_new;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.detail.activity.OfferDetailActivity;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.OfferDetailData;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.ExtendModel;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.OfferBaseModel;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.TagTitleModel;
import com.alibaba.wireless.microsupply.common.ww.WXHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;

/**
 * 详情feature，底部btn组件
 */
public class BottomBar extends LinearLayout implements View.OnClickListener{

	/**
	 * Extra key carrying the action code, 0 for add to list and 1 for order now.
	 */
	private static final String ACTION_BTN_FROM = "com.alibaba.wireless.microsupply.business.sku.ACTION_BTN_FROM";

	/**
	 * Used to start activities and, in openSkuWithAction, cast to Activity, so the bar must be
	 * hosted in an Activity.
	 */
	private Context mContext;

	private TextView tvSupplier;
	private TextView tvWW;
	private TextView tvAddToList;
	private TextView tvOrderNow;

	private OfferDetailData mOfferDetailData;

	public BottomBar(Context context) {
		this(context, null);
	}

	public BottomBar(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BottomBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		setOrientation(LinearLayout.HORIZONTAL);
		// The layout is inflated into this bar before initView, because its findViewById calls
		// need the inflated children.
		inflate(context, R.layout.cyb_detail_bottom_bar, this);
		initView();
	}

	private void initView() {
		tvSupplier = (TextView) findViewById(R.id.btn_supplier_offer_detail);
		tvWW = (TextView)findViewById(R.id.btn_ww_offer_detail);
		tvAddToList = (TextView) findViewById(R.id.btn_list_offer_detail);
		tvOrderNow = (TextView) findViewById(R.id.btn_submit_offer_detail);

		tvSupplier.setOnClickListener(this);
		tvWW.setOnClickListener(this);
		tvAddToList.setOnClickListener(this);
		tvOrderNow.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		int id= v.getId();
		if(id == R.id.btn_supplier_offer_detail){
			UTLog.pageButtonClick("offerdetail_shop");
			onBottomSupplierClick();
		}else if(id == R.id.btn_ww_offer_detail){
			UTLog.pageButtonClick("offerdetail_wangwang");
			onBottomWWClick();
		}else if(id == R.id.btn_list_offer_detail){
			UTLog.pageButtonClick("offerdetail_addtobuylist");
			onBottomAddToListClick();
		}else if(id == R.id.btn_submit_offer_detail){
			UTLog.pageButtonClick("offerdetail_buy");
			onBottomOrderNowClick();
		}
	}

	/**
	 * The data is stored even when null, so later clicks see the missing data; if the extend model
	 * is missing the buttons keep their current state.
	 */
	public void bindData(OfferDetailData offerDetailData){
		mOfferDetailData = offerDetailData;

		if(mOfferDetailData == null || mOfferDetailData.getDataModel() == null
				|| mOfferDetailData.getDataModel().getExtendModel() == null){
			return;
		}

		ExtendModel extendModel = mOfferDetailData.getDataModel().getExtendModel();

		if(!extendModel.isOffTheShelf()){
			tvAddToList.setVisibility(View.VISIBLE);
			tvAddToList.setEnabled(true);
			tvAddToList.setText("加入清单");

			tvOrderNow.setVisibility(View.VISIBLE);
			tvOrderNow.setEnabled(true);
			tvOrderNow.setText("立即下单");
		}else{// 处理下架商品
			tvAddToList.setVisibility(View.VISIBLE);
			tvAddToList.setEnabled(false);
			tvAddToList.setText("商品已下架");
			tvOrderNow.setVisibility(View.GONE);
		}

	}

	/**
	 * Opens the supplier page through an implicit intent; a missing base model and an empty seller
	 * id show the same toast.
	 */
	private void onBottomSupplierClick(){
		if(mOfferDetailData == null ||
				mOfferDetailData.getDataModel() == null ||
				mOfferDetailData.getDataModel().getOfferBaseModel() == null){
			ToastUtil.showToast("获取供应商信息失败");
			return;
		}
		OfferBaseModel baseModel = mOfferDetailData.getDataModel().getOfferBaseModel();
		String supplierLoginId = baseModel.getSellerLoginId();

		if(!TextUtils.isEmpty(supplierLoginId)){
			Intent intent = new Intent("android.alibaba.action.microsupply.supplier_detail");
			intent.putExtra("loginId", supplierLoginId);
			mContext.startActivity(intent);
		}else{
			ToastUtil.showToast("获取供应商信息失败");
		}
	}

	private void onBottomWWClick(){

		if(mOfferDetailData == null ||
				mOfferDetailData.getDataModel() == null ||
				mOfferDetailData.getDataModel().getOfferBaseModel() == null){
			ToastUtil.showToast("获取供应商联系信息失败");
			return;
		}

		OfferBaseModel baseModel = mOfferDetailData.getDataModel().getOfferBaseModel();
		TagTitleModel titleModel = mOfferDetailData.getDataModel().getTagTitleModel();

		long offerId = baseModel.getOfferId();
		String supplierLoginId = baseModel.getSellerLoginId();
		String title = "";
		String price = "";
		String image = "";
		// Stays "-1" when there is no extend model or its sold count is -1; otherwise the count
		// becomes its decimal string.
		String offerVolume = "-1";
		if(titleModel != null){
			title = titleModel.getTitle();
		}
		ExtendModel extendModel = mOfferDetailData.getDataModel().getExtendModel();
		if(extendModel != null){
			price = getPriceFroWW(extendModel);
			image = extendModel.getWwOfferImg();
			if(extendModel.getSelledCount() != -1){
				offerVolume = extendModel.getSelledCount() + "";
			}
		}

		// Any empty price, image or title falls back to a plain chat with the seller; otherwise
		// the chat opens with the offer card.
		if(TextUtils.isEmpty(price) || TextUtils.isEmpty(image) || TextUtils.isEmpty(title) || TextUtils.isEmpty(offerVolume)){
			WXHelper.startWWTalkingPage(supplierLoginId, "cyb_OfferDetail");
		}else{
			WXHelper.startWWTalkingPageWithOffer(supplierLoginId, offerId, title, price, image, offerVolume, "cyb_OfferDetail");
		}

	}

	private void onBottomAddToListClick(){
		openSkuWithAction(0);
	}

	private void onBottomOrderNowClick(){
		openSkuWithAction(1);
	}

	/**
	 * Reads nav_url from the hosting Activity's launch intent; the intent is built before the data
	 * check, so missing data returns silently with nothing started.
	 */
	private void openSkuWithAction(int action){
		String url = ((Activity)mContext).getIntent().getStringExtra("nav_url");
		Intent intent = new Intent("android.alibaba.action.microsupply.skuselectactivity");
		intent.putExtra(ACTION_BTN_FROM, action);

		if(mOfferDetailData == null ||
				mOfferDetailData.getDataModel() == null ||
				mOfferDetailData.getDataModel().getOfferBaseModel() == null ||
				mOfferDetailData.getDataModel().getExtendModel() == null){
			return;
		}

		OfferBaseModel baseModel = mOfferDetailData.getDataModel().getOfferBaseModel();
		ExtendModel extendModel = mOfferDetailData.getDataModel().getExtendModel();

		// The seller's own offer shows a toast and opens nothing.
		if(extendModel.isSelfOffer()){
			ToastUtil.showToast("您不能对自己的商品进行下单");
		}else{
			long offerId = baseModel.getOfferId();
			intent.putExtra("offerId", offerId);
			// offerUrl is added only when nav_url is non-empty.
			if (!TextUtils.isEmpty(url)) {
				intent.putExtra("offerUrl", url);
			}
			mContext.startActivity(intent);
		}

	}
	//整理为“最低价-最高价” or “单一价格” or “”
	private String getPriceFroWW(ExtendModel offer){
		String price = "";
		if(!TextUtils.isEmpty(offer.getWwMinPrice()) && !TextUtils.isEmpty(offer.getWwMaxPrice())){
			if(offer.getWwMinPrice().equals(offer.getWwMaxPrice())){
				price = offer.getWwMinPrice();
			}else{
				price = offer.getWwMinPrice() + "-" +offer.getWwMaxPrice();
			}
		}else if(!TextUtils.isEmpty(offer.getWwMinPrice())){
			price = OfferDetailActivity.formatPrice(offer.getWwMinPrice());
		}else if(!TextUtils.isEmpty(offer.getWwMaxPrice())){
			price = OfferDetailActivity.formatPrice(offer.getWwMaxPrice());
		}
		return price;
	}
}
