/*
 * Read-only view of the signed-in account's profile: the contact profile plus location, phone,
 * shop, buyer and seller rank fields, seller channel and a settings object.
 */
package com.alibaba.mobileim.channel.account;

import com.alibaba.mobileim.channel.contact.IProfileContact;

public interface IProfileAccount extends IProfileContact {
	public String getCountry();

	public String getProvince();

	public String getCity();

	public String getDistrict();

	public String getPhoneNum();

	public String getMd5Phone();

	public IProfileAccountSetting getSettings();

	public String getShopUrl();

	public long getSellerRank();

	public String getSellerRankImg();

	public long getBuyerRank();

	public String getBuyerRankImg();
	
	public int getSellerChannel();

}
