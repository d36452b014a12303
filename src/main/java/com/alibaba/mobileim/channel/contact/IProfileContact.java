/*
 * Read-only view of a contact profile; ProfileContact implements it and ProfileInfoCallback hands
 * it to its caller. Most getters return values as received. getBuyerRelation, getCreateTime and
 * getShopBenefit instead return display strings built from stored values. getGender reports
 * GENDER_MALE, GENDER_FEMALE or -2 for unknown.
 */
package com.alibaba.mobileim.channel.contact;

import java.util.List;

public interface IProfileContact {

	public String getProfileName();

	public String getAvatarUrl();

	public String getSelfDesc();

	public String getLid();

	public String getBgImg();

	public String getShopName();

	public String getRegion();

	public String getPubAccountName();

	public String getPubAccountContent();

	public String getShopUrl();

	public long getBuyerRank();

	public String getBuyerImg();

	public long getSellerRank();

	public String getSellerRankImage();

	public String getSellerPraiseRate();

	public String getDescriptionScore();

	public int getDescriptionFlag();

	public String getDescriptionRate();

	public String getServiceScore();

	public int getServiceFlag();

	public String getServiceRate();

	public String getDeliveryScore();

	public int getDeliveryFlag();

	public String getDeliveryRate();

	public List<IContactExt> getContactExt();

	/**
	 * 性别：0-女，1-男,-2 未知
	 */
	public int getGender();

	public int getUserIdentity();

	public int getVipLevel();

	/**
	 * ProfileContact reports 2 here when the reply carried no follow flag.
	 */
	public int getPubAccountFollowFlag();

	public long getPubAccountId();

	public String getIsAliEmployee();

	/**
	 * 性别为男
	 */
	public final static int GENDER_MALE = 1;
	/**
	 * 性别为女
	 */
	public final static int GENDER_FEMALE = 0;

	/**
	 * 获取会员关系value 普通会员，高级会员，vip会员，至尊会员 1 2 3 4
	 */
	public String getBuyerRelation();

	/**
	 * 获取创建时间
	 */
	public String getCreateTime();

	/**
	 * 获取会员优惠：*折 **积分 包邮
	 */
	public String getShopBenefit();
}
