/*
 * Mutable holder behind IProfileAccount. It adds location, phone, shop, rank-image and
 * seller-channel fields, plus the settings object, to the inherited contact profile.
 * AccountProfilePacker creates instances and fills them through the setters; the protected
 * constructor limits creation to this package and subclasses.
 */
package com.alibaba.mobileim.channel.account;

import com.alibaba.mobileim.channel.contact.ProfileContact;

/**
 * 账号信息视图，包括自己联系人扩展信息
 */
public class ProfileAccount extends ProfileContact implements IProfileAccount {
	/**
	 * Defaults to 1, which getSellerChannel returns when the response has no seller_channel.
	 */
	private int sellerChannel = 1;
	private String country;
	private String province;
	private String city;
	private String district;
	private String phoneNum;
	private String md5Phone;
	private String sellerRankImg;
	private String buyerRankImg;
	private String shopName;
	private String shopUrl;
	protected ProfileAccount() {
	}

	@Override
    public int getUserIdentity() {
        // userIdentity is a field inherited from ProfileContact; these overrides read and write it
        // directly.
        return userIdentity;
    }

	@Override
	public String getPhoneNum() {
		return phoneNum;
	}

	@Override
    public void setUserIdentity(int identity) {
        this.userIdentity = identity;
    }

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	@Override
	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	@Override
	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	@Override
	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	@Override
	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	@Override
	public String getMd5Phone() {
		return md5Phone;
	}

	public void setMd5Phone(String md5Phone) {
		this.md5Phone = md5Phone;
	}

	/**
	 * Null until setSettings is called; AccountProfilePacker always sets it during unpacking.
	 */
	private IProfileAccountSetting settings;
	@Override
	public IProfileAccountSetting getSettings() {
		return settings;
	}

	public void setSettings(IProfileAccountSetting settings) {
		this.settings = settings;
	}
	@Override
	public String getShopName() {
		return shopName;
	}
	/**
	 * shopName and shopUrl override contact accessors, so code holding this object as a contact
	 * also gets the values stored here.
	 */
	@Override
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	@Override
	public String getShopUrl() {
		return shopUrl;
	}
	@Override
	public void setShopUrl(String shopUrl) {
		this.shopUrl = shopUrl;
	}
	
	@Override
	public String getSellerRankImg() {
		return sellerRankImg;
	}
	public void setSellerRankImg(String sellerRankImg) {
		this.sellerRankImg = sellerRankImg;
	}
	
	@Override
	public String getBuyerRankImg() {
		return buyerRankImg;
	}
	public void setBuyerRankImg(String buyerRankImg) {
		this.buyerRankImg = buyerRankImg;
	}
	@Override
	public int getSellerChannel() {
		return sellerChannel;
	}
	public void setSellerChannel(int sellerChannel) {
		this.sellerChannel = sellerChannel;
	} 
	
}
