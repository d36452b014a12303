package com.alibaba.mobileim.gingko.model.goods;

import android.text.TextUtils;

import com.alibaba.mobileim.gingko.model.base.IBaseType;

import java.text.DecimalFormat;

/**
 * @Info 商品属性类
 */
public class GoodsDetailInfo implements IBaseType{

	/**
	 * Value returned by getType, so every instance reports type 1.
	 */
	public final static int	GoodsDetailInfoType		= 1;
	
	private int category;  		//用于标记消息类型
	private String picUrl; 
	private String goodsId; 	//宝贝 ID
	private String msg; 		//宝贝 URL
	private String name;   		//宝贝 名称
	private String pricingAsString;  //宝贝 折扣价格
	private String postFeeAsString;    //宝贝 邮费
	private String priceAsString;  //宝贝 价格
	private int leafCategory; //宝贝类目
	private int	salesCount;  //宝贝 销量
	private int 			online;			//宝贝 上下架状态
	private String 	otherNeeds;  // 宝贝 其他参数
	private int status;
	
	/**
	 * The trailing space is part of the sign, so a price "12.5" shows as "￥ 12.5".
	 */
	private static final String SIGN = "￥ ";
	
	/**
	 * 商品id
	 * @return
	 */
	public String getGoodsId() {
		return goodsId;
	}
	
	/**
	 * 设置商品id
	 * @param goodsId
	 */
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	
	/**
	 * 商品链接
	 * @return
	 */
	public String getMsg() {
		return msg;
	}
	
	/**
	 * 设置商品链接
	 * @param msg
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	/**
	 * 商品名称
	 * @return
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * 设置商品名称
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * 商品在线状态
	 * @return
	 */
	public int getOnline() {
		return online;
	}
	
	/**
	 * 设置商品在线状态
	 * @param online
	 */
	public void setOnline(int online) {
		this.online = online;
	}
	
	/**
	 * 商品其他特征
	 * @return
	 */
	public String getOtherNeeds() {
		return otherNeeds;
	}
	
	/**
	 * 设置商品其他特征
	 * @param otherNeeds
	 */
	public void setOtherNeeds(String otherNeeds) {
		this.otherNeeds = otherNeeds;
	}
	
	/**
	 * 商品图片地址
	 * @return
	 */
	public String getPicUrl() {
		return picUrl;
	}
	
	/**
	 * 90x90的小图片
	 * @return
	 */
	public String getSmallPicUrl() {
		// picUrl must be set first, since a null picUrl makes the StringBuffer constructor throw
		// NullPointerException. The suffix is appended as is, so "a.jpg" becomes
		// "a.jpg_90x90.jpg".
		StringBuffer sb = new StringBuffer(picUrl);
		sb.append("_90x90.jpg");
		return sb.toString();
	}
	
	/**
	 * 设置商品图片地址
	 * @param picUrl
	 */
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	
	/**
	 * 邮费
	 * @return
	 */
	public String getPostFeeAsString() {
		return postFeeAsString;
	}

	/**
	 * 设置邮费
	 * @param postFeeAsString
	 */
	public void setPostFeeAsString(String postFeeAsString) {
		this.postFeeAsString = postFeeAsString;
	}

	/**
	 * 商品价格
	 * @return
	 */
	public String getPriceAsString() {
		return priceAsString;
	}
	
	/**
	 * 设置商品价格
	 * @param priceAsString
	 */
	public void setPriceAsString(String priceAsString) {
		this.priceAsString = priceAsString;
	}
	
	/**
	 * 商品优惠价格
	 * @return
	 */
	public String getPricingAsString() {
		return pricingAsString;
	}
	
	/**
	 * 设置商品优惠价格
	 * @param pricingAsString
	 */
	public void setPricingAsString(String pricingAsString) {
		this.pricingAsString = pricingAsString;
	}
	
	/**
	 * 商品销量
	 * @return
	 */
	public int getSalesCount() {
		return salesCount;
	}
	
	/**
	 * 设置商品销量
	 * @param salesCount
	 */
	public void setSalesCount(int salesCount) {
		this.salesCount = salesCount;
	}
	
	/**
	 * 商品状态
	 * @return
	 */
	public int getStatus() {
		return status;
	}
	
	/**
	 * 设置商品状态
	 * @param status
	 */
	public void setStatus(int status) {
		this.status = status;
	}
	
	/**
	 * 检索三方扩展字段，用于标记消息类型
	 * @return
	 */
	public int getCategory() {
		return category;
	}
	
	/**
	 * 设置三方扩展字段，用于标记消息类型
	 * @param category
	 */
	public void setCategory(int category) {
		this.category = category;
	}
	
	public String getPriceWithSignAsString() {
		// Null or empty price gives "". Otherwise a space is appended after the number.
		return !TextUtils.isEmpty(priceAsString) ? SIGN + priceAsString + " " : "";
	}
	
	public String getPricingWithSignAsString() {
		// Only the presence of pricingAsString is checked. The shown number comes from
		// getFinalPrice, which can fall back to the regular price.
		return !TextUtils.isEmpty(pricingAsString) ? SIGN + getFinalPrice() : "";
	}
	
	public String getPostFeeWithSignAsString() {
		return !TextUtils.isEmpty(postFeeAsString) ? SIGN + postFeeAsString : "";
	}

	/**
	 * 检索商品最终售价（打折优先）
	 * @return
	 */
	public String getFinalPrice(){
		// Starts at 0.0 so the catch block has a value when the regular price itself cannot be
		// parsed. In that case the result is "0.00".
		double priceValue = 0.0;
		double finalPrice;
		try {
			priceValue = Double.parseDouble(getPriceAsString());
			// A null or non-numeric discount price throws here. The catch then uses the regular
			// price parsed on the line before.
			double pricingValue = Double.parseDouble(getPricingAsString());
			// A discount of exactly 0 means no discount, so the regular price is used.
			if(pricingValue != 0.0d){
				finalPrice = pricingValue;
			}else{
				finalPrice = priceValue;
			}
		} catch (Exception e) {
			finalPrice = priceValue;
		}
		// Always two decimals, for example 12.5 becomes "12.50" and 8 becomes "8.00".
		DecimalFormat df = new DecimalFormat();
		df.applyPattern("0.00");
		return df.format(finalPrice);
		
	}
	
	@Override
	public int getType(){
		return GoodsDetailInfoType;
	}

	/**
	 * 获取叶子品类
	 * @return 叶子品类id
	 */
	public int getLeafCategory() {
		return leafCategory;
	}

	/**
	 * 设置叶子品类
	 * @param leafCategory 叶子品类
	 */
	public void setLeafCategory(int leafCategory) {
		this.leafCategory = leafCategory;
	}
}
