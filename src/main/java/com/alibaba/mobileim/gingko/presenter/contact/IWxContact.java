/*
 * Extends IContact with richer contact data: user identity codes, tribe nicknames and their pinyin
 * per tribe id, blocking and profile flags, subscription account fields, and buyer and seller
 * rating values. Because it is also Comparable<IWxContact>, lists of these contacts can be sorted
 * in their natural order, for example with Collections.sort. Codes 21 to 23 split the business
 * identity by channel, beside the basic codes 1 to 4.
 */
package com.alibaba.mobileim.gingko.presenter.contact;

import com.alibaba.mobileim.channel.contact.IContactExt;

import java.util.List;

/**
 * 接口,继承了基本的联系人Contact信息
 * 
 */
public interface IWxContact extends IContact, Comparable<IWxContact> {
	/**
	 * 无身份
	 */
	public static int IDENTITY_CUSTOMER = 1;
	/**
	 * 不分渠道、性质的业务员，包括C2C和B2C
	 */
	public static int IDENTITY_BUSINESS = 2;
	/**
	 * 快递员
	 */
	public static int IDENTITY_DELIVERY = 3;
	/**
	 * 临时号码
	 */
	public static int IDENTITY_TEMP_NUM = 4;
	/**
	 * C2C业务员
	 */
	public static int IDENTITY_C2C_BUSINESS = 21;
	/**
	 * B2C业务员
	 */
	public static int IDENTITY_B2C_BUSINESS = 22;
	/**
	 * 员工或者客户业务员
	 */
	public static int IDENTITY_ALI_BUSINESS = 23;
	/**
	 * 获取用户的真实姓名
	 */
	String getUserName();

	/**
	 * 获取用户的身份
	 */
	int getUserIdentity();

	
	boolean isSeller();
	/**
	 * Read side of the value written by setLastUpdateProfile below.
	 */
	long getLastUpdateProfile();

	/**
	 * 获取用户的展示名
	 */
	String getUserProfileName();
	/**
	 * 设置profile最后更新时间
	 * 
	 * @param update
	 */
	void setLastUpdateProfile(long update);
	/**
	 * 获取联系人的id标识
	 */
	int getIdTag();

	/**
	 * 获取用户身份信息
	 */
	int getIdTribeTag(long tribeId);
	/**
	 * 
	 * 设置相对应的群昵称
	 * 
	 * @param showname
	 */
	void setTribeNick(String showname);
	/**
	 * 用来存储tribeNick,如果没有存储过就是null
	 */
	String getTribeNick();
	/**
	 * 老相识状态 判断是否手机号可以使用，判断邮箱不可以使用，其他未知非联系人可以使用
	 */
	boolean isNeedRequestServer();
	boolean isCnhhupanFriend();
	/**
	 * 得到相对应的群昵称
	 */
	String getTribeShowName(long tribeId);
	/**
	 * 获得群昵称的拼音
	 */
	String getPinyinOfTribeShowName(long tribeId);
	/**
	 * 获得群昵称的拼音
	 */
	String getTribeNickSpell();
	/**
	 * 设置联系人的id标识
	 * 
	 * @param tags
	 */
	void setIdTag(int tags);
	
	String getRegion();
	/**
	 * 获取好友的距离
	 */
	int getDistance();
	/**
	 * 获取创建时间
	 */
	String getCreateDate();
	void generalTribeNickSpell();
	
	
	/**
	 * 是否已经屏蔽这个人
	 */
	boolean isBlocked();
	
	boolean isProfileExists();
	/**
	 * getGroupId and getLid repeat declarations already made in IContact; redeclaring them changes
	 * nothing for implementers.
	 */
	long getGroupId();
	String getLid();
	String getLocalName();
	//============订阅相关接口=================
	long getPubAccountId();
	String getPubAccountName();
	//0为没订阅，1为订阅
	int getPubAccountFollowFlag();
	String getPubAccountContent();
	List<IContactExt> getContactExt();

	/**
	 * 获取在线状态
	 */
	int getOnlineStatus();
	/**
	 * 获取用户的vipLevel
	 */
	int getVipLevel();
	/**
	 * 获取用户的买家等级
	 */
	long getBuyerRank();
	/**
	 * 获取用户的买家头像
	 */
	String getBuyerImg();
	int getDeliveryFlag();
	int getServiceFlag();
	int getDescriptionFlag();
	/**
	 * 获取卖家等级
	 */
	long getSellerRank();
	/**
	 * 获取卖家的好评率
	 */
	String getSellerPraiseRate();
	/**
	 * 获取卖家的等级头像
	 */
	String getSellerRankImage();
	String getDeliveryScore();
	String getDeliveryRate();
	String getServiceScore();
	String getServiceRate();
	String getDescriptionScore();
	String getDescriptionRate();
	String getShopUrl();
	String getShopName();
	/**
	 * 获取是否是内部员工帐号
	 */
	String getIsAliEmployee();
	 
	 String getShopBenfit();
	 
	 public String getShopRelation();
	
	String getRecommendReason();
	String getProfileCardBackground();
}
