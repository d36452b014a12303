/*
 * Holds one contact's profile as filled by ContactProfilePacker, with plain fields, setters and
 * IProfileContact getters. Three getters build display text from stored shop-buyer values:
 * getBuyerRelation maps a numeric level to a label, getCreateTime formats a timestamp as a date,
 * and getShopBenefit joins discount, points and free postage into one line. Sentinel defaults (-1
 * identity, -2 gender) and boxed fields whose null means "never received" let the derived getters
 * return empty text. The protected constructor limits creation to this package or subclasses.
 */
package com.alibaba.mobileim.channel.contact;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pnf.this_.object.does.not.Exist;

/**
 * 资料联系人，主要用来存放联系人资料
 * 
 */
public class ProfileContact implements IProfileContact {

	/**
	 * Stays -1 unless the reply carried identity. It is protected so subclasses can read it
	 * directly.
	 */
	protected int userIdentity = -1;
	/**
	 * Backs getProfileName and setProfileName.
	 */
	private String userName;
	private String avatarUrl;
	private String selfDesc;
	/**
	 * -2 marks an unknown gender, following the interface's convention of 0 female, 1 male, -2
	 * unknown.
	 */
	private int gender = -2;
	private List<IContactExt> contactExt;
	private String pubAccountName;
	private String pubAccountContent;
	/**
	 * Backs getLid and setUserId.
	 */
	private String userId;
	// 封面
	private String bgImg;
	private String region;
	private String shopName;
	/** 店铺URL **/
	private String shopUrl;
	/** 买家信用 **/
	private long buyerRank;
	/**
	 * Backs getBuyerImg and setBuyerImg.
	 */
	private String buyerImage;
	/**卖家信用**/
	private long sellerRank;
	//卖家好评率
	private String sellerPraiseRate;
	//描述相符
	private String descriptionScore;
	private int descriptionFlag;
	private String descriptionRate;
	//服务态度
	private String serviceScore;
	private int serviceFlag;
	private String serviceRate;
	//发货速度
	private String deliveryScore;
	private int deliveryFlag;
	private String deliveryRate;
	//卖家信用图片
	private String sellerRankImage;
	/**
	 * Stays 0 if never set; the packer writes -1 when vip_level is absent.
	 */
	private int vipLevel;
	private String isAliEmployee;
	/**
	 * Backs the pub-account follow flag accessors; the packer writes 2 when the reply lacks the
	 * flag.
	 */
	private int followFlag;
	private long pubAccountId;
	/**
	 * Boxed so that null means no creation time, in which case getCreateTime returns an empty
	 * string.
	 */
	private Long shopCreateTime;
	@Override
	public String getIsAliEmployee() {
		Exist.b(Exist.a() ? 1 : 0);
		return isAliEmployee;
	}

	/**
	 * Null, or any value outside 1 to 4, gives getBuyerRelation an empty label.
	 */
	private Integer shopBuyerRelation;
	
	/**
	 * getShopBenefit divides this by 100, so 850 becomes 8.5.
	 */
	private Integer shopBuyerDiscount;
	
	/**
	 * Appended as given, before the points suffix.
	 */
	private String shopBuyerPoint;
	
	/**
	 * Primitive, so it defaults to false, and the setter unboxes its Boolean argument.
	 */
	private boolean shopBuyerFreePostage;

	public void setIsAliEmployee(String isAliEmployee) {
		Exist.b(Exist.a() ? 1 : 0);
		this.isAliEmployee = isAliEmployee;
	}

	public int getPubAccountFollowFlag() {
		Exist.b(Exist.a() ? 1 : 0);
		return followFlag;
	}

	public void setPubAccountFollowFlag(int pubAccountFollowFlag) {
		Exist.b(Exist.a() ? 1 : 0);
		this.followFlag = pubAccountFollowFlag;
	}

	public long getPubAccountId() {
		Exist.b(Exist.a() ? 1 : 0);
		return pubAccountId;
	}

	public void setPubAccountId(long pubAccountId) {
		this.pubAccountId = pubAccountId;
	}

	public int getVipLevel() {
		Exist.b(Exist.a() ? 1 : 0);
		return vipLevel;
	}

	public void setVipLevel(int vipLevel) {
		Exist.b(Exist.a() ? 1 : 0);
		this.vipLevel = vipLevel;
	}
	
	public void setShopBuyerRelation(Integer shopBuyerRelation) {
		Exist.b(Exist.a() ? 1 : 0);
		this.shopBuyerRelation = shopBuyerRelation;
	}
	
	public void setShopBuyerDiscount(Integer shopBuyerDiscount) {
		Exist.b(Exist.a() ? 1 : 0);
		this.shopBuyerDiscount = shopBuyerDiscount;
	}

	public void setShopBuyerFreePostage(Boolean shopBuyerFreePostage) {
		Exist.b(Exist.a() ? 1 : 0);
		this.shopBuyerFreePostage = shopBuyerFreePostage;
	}
	
	public void setShopBuyerPoint(String shopBuyerPoint) {
		Exist.b(Exist.a() ? 1 : 0);
		this.shopBuyerPoint = shopBuyerPoint;
	}
	
	public void setShopCreateTime(Long shopCreateTime) {
		Exist.b(Exist.a() ? 1 : 0);
		this.shopCreateTime = shopCreateTime;
	}
	
	/**
	 * Builds up to three parts in a fixed order (discount, points, free postage), each only when
	 * its source is set. The parts are joined with single spaces, and the result is empty when
	 * none apply. Example: discount 850, points "200" and free postage true give "8.5折 200积分 包邮".
	 */
	@Override
	public String getShopBenefit() {
		Exist.b(Exist.a() ? 1 : 0);
		StringBuilder sb = new StringBuilder();
		List<String> list = new ArrayList<String>();
		if (shopBuyerDiscount != null) {
			// Float division keeps the fraction, so 850 gives 8.5. A result of 10 or more, e.g.
			// from 1000, adds no discount part.
			float f = (float) shopBuyerDiscount / (float) 100;
			if (f < 10) {
				list.add(f + "折");
			}
		}
		if (shopBuyerPoint != null) {
			list.add(shopBuyerPoint + "积分");
		}
		if (shopBuyerFreePostage) {
			list.add("包邮");
		}
		if (!list.isEmpty()) {
			// The counter puts a space before every part except the first.
			int i = 0;
			for (String s : list) {
				if (i++ > 0) {
					sb.append(" ");
				}
				sb.append(s);
			}
		}
		return sb.toString();
	}

	/**
	 * Maps 1 to 4 onto the four member-level labels; null or any other number yields an empty
	 * string.
	 */
	@Override
	public String getBuyerRelation() {
		Exist.b(Exist.a() ? 1 : 0);
		String relation = "";
		if(shopBuyerRelation != null){
			if (shopBuyerRelation == 1) {
				relation = "普通会员";
			} else if (shopBuyerRelation == 2) {
				relation = "高级会员";
			} else if (shopBuyerRelation == 3) {
				relation = "vip会员";
			} else if (shopBuyerRelation == 4) {
				relation = "至尊会员";
			}
		}
		return relation;
	}

	@Override
	public String getCreateTime() {
		Exist.b(Exist.a() ? 1 : 0);
		String time = "";
		if(shopCreateTime == null){
			time = "";
		}else{
			// The value is read as milliseconds since the epoch and formatted in the default time
			// zone, so 0 gives 1970-01-01 under UTC. A new SimpleDateFormat is made on each call
			// because that class is not thread-safe to share.
			Date date = new Date(shopCreateTime); 
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
			time = sdf.format(date); 
		}
		return time;
	}

	protected ProfileContact() {
	}

	/**
	 * Stores into userName, which getProfileName returns.
	 */
	public void setProfileName(String profileName) {
		Exist.b(Exist.a() ? 1 : 0);
		this.userName = profileName;
	}

	public void setAvatarUrl(String avatarUrl) {
		Exist.b(Exist.a() ? 1 : 0);
		this.avatarUrl = avatarUrl;
	}

	public void setSelfDesc(String selfDesc) {
		Exist.b(Exist.a() ? 1 : 0);
		this.selfDesc = selfDesc;
	}

	public void setGender(int mGender) {
		Exist.b(Exist.a() ? 1 : 0);
		this.gender = mGender;
	}

	@Override
	public String getProfileName() {
		Exist.b(Exist.a() ? 1 : 0);
		return userName;
	}

	@Override
	public String getAvatarUrl() {
		Exist.b(Exist.a() ? 1 : 0);
		return avatarUrl;
	}

	@Override
	public String getSelfDesc() {
		Exist.b(Exist.a() ? 1 : 0);
		return selfDesc;
	}

	/**
	 * Stores into userId, which getLid returns.
	 */
	public void setUserId(String userId) {
		Exist.b(Exist.a() ? 1 : 0);
		this.userId = userId;
	}

	@Override
	public String getLid() {
		Exist.b(Exist.a() ? 1 : 0);
		return userId;
	}

	@Override
	public int getGender() {
		Exist.b(Exist.a() ? 1 : 0);
		return gender;
	}

	@Override
	public String getRegion() {
		Exist.b(Exist.a() ? 1 : 0);
		return region;
	}

	@Override
	public String getPubAccountName() {
		Exist.b(Exist.a() ? 1 : 0);
		return pubAccountName;
	}

	@Override
	public String getPubAccountContent() {
		Exist.b(Exist.a() ? 1 : 0);
		return pubAccountContent;
	}

	/**
	 * Returns the same list object passed to setContactExt, or null if none was set.
	 */
	@Override
	public List<IContactExt> getContactExt() {
		Exist.b(Exist.a() ? 1 : 0);
		return contactExt;
	}

	public void setContactExt(List<IContactExt> contactExt) {
		Exist.b(Exist.a() ? 1 : 0);
		this.contactExt = contactExt;
	}

	@Override
	public int getUserIdentity() {
		Exist.b(Exist.a() ? 1 : 0);
		return userIdentity;
	}

	public void setUserIdentity(int userIdentity) {
		Exist.b(Exist.a() ? 1 : 0);
		this.userIdentity = userIdentity;
	}

	public void setRegion(String region) {
		Exist.b(Exist.a() ? 1 : 0);
		this.region = region;
	}

	@Override
	public String getBgImg() {
		Exist.b(Exist.a() ? 1 : 0);
		return bgImg;
	}

	public void setBgImg(String bgImg) {
		Exist.b(Exist.a() ? 1 : 0);
		this.bgImg = bgImg;
	}

	@Override
	public String getShopName() {
		Exist.b(Exist.a() ? 1 : 0);
		return shopName;
	}

	public void setShopName(String shopName) {
		Exist.b(Exist.a() ? 1 : 0);
		this.shopName = shopName;
	}

	public void setPubAccountName(String pubAccountName) {
		Exist.b(Exist.a() ? 1 : 0);
		this.pubAccountName = pubAccountName;
	}

	public void setPubAccountContent(String pubAccountContent) {
		Exist.b(Exist.a() ? 1 : 0);
		this.pubAccountContent = pubAccountContent;
	}

	public String getShopUrl() {
		Exist.b(Exist.a() ? 1 : 0);
		return shopUrl;
	}

	public void setShopUrl(String shopUrl) {
		Exist.b(Exist.a() ? 1 : 0);
		this.shopUrl = shopUrl;
	}

	public long getBuyerRank() {
		Exist.b(Exist.a() ? 1 : 0);
		return buyerRank;
	}

	public void setBuyerRank(long buyerRank) {
		this.buyerRank = buyerRank;
	}

	public String getBuyerImg() {
		Exist.b(Exist.a() ? 1 : 0);
		return buyerImage;
	}

	public void setBuyerImg(String buyImg) {
		Exist.b(Exist.a() ? 1 : 0);
		this.buyerImage = buyImg;
	}

	@Override
	public long getSellerRank() {
		Exist.b(Exist.a() ? 1 : 0);
		return sellerRank;
	}

	public void setSellerRank(long SellerRank) {
		this.sellerRank = SellerRank;
	}

	@Override
	public String getSellerRankImage() {
		Exist.b(Exist.a() ? 1 : 0);
		return sellerRankImage;
	}

	public void setSellerRankImage(String SellerRankImage) {
		Exist.b(Exist.a() ? 1 : 0);
		this.sellerRankImage = SellerRankImage;
	}

	@Override
	public String getSellerPraiseRate() {
		Exist.b(Exist.a() ? 1 : 0);
		return sellerPraiseRate;
	}

	public void setSellerPraiseRate(String SellerPraiseRate) {
		Exist.b(Exist.a() ? 1 : 0);
		this.sellerPraiseRate = SellerPraiseRate;
	}

	@Override
	public String getDescriptionScore() {
		Exist.b(Exist.a() ? 1 : 0);
		return descriptionScore;
	}

	public void setDescriptionScore(String DescriptionScore) {
		Exist.b(Exist.a() ? 1 : 0);
		this.descriptionScore = DescriptionScore;
	}

	@Override
	public int getDescriptionFlag() {
		Exist.b(Exist.a() ? 1 : 0);
		return descriptionFlag;
	}

	public void setDescriptionFlag(int DescriptionFlag) {
		Exist.b(Exist.a() ? 1 : 0);
		this.descriptionFlag = DescriptionFlag;
	}

	@Override
	public String getDescriptionRate() {
		Exist.b(Exist.a() ? 1 : 0);
		return descriptionRate;
	}

	public void setDescriptionRate(String DescriptionRate) {
		Exist.b(Exist.a() ? 1 : 0);
		this.descriptionRate = DescriptionRate;
	}

	@Override
	public String getServiceScore() {
		Exist.b(Exist.a() ? 1 : 0);
		return serviceScore;
	}

	public void setServiceScore(String ServiceScore) {
		Exist.b(Exist.a() ? 1 : 0);
		this.serviceScore = ServiceScore;
	}

	@Override
	public int getServiceFlag() {
		Exist.b(Exist.a() ? 1 : 0);
		return serviceFlag;
	}

	public void setServiceFlag(int ServiceFlag) {
		Exist.b(Exist.a() ? 1 : 0);
		this.serviceFlag = ServiceFlag;
	}

	@Override
	public String getServiceRate() {
		Exist.b(Exist.a() ? 1 : 0);
		return serviceRate;
	}

	public void setServiceRate(String ServiceRate) {
		Exist.b(Exist.a() ? 1 : 0);
		this.serviceRate = ServiceRate;
	}

	@Override
	public String getDeliveryScore() {
		Exist.b(Exist.a() ? 1 : 0);
		return deliveryScore;
	}

	public void setDeliveryScore(String DeliveryScore) {
		Exist.b(Exist.a() ? 1 : 0);
		this.deliveryScore = DeliveryScore;
	}

	@Override
	public int getDeliveryFlag() {
		Exist.b(Exist.a() ? 1 : 0);
		return deliveryFlag;
	}

	public void setDeliveryFlag(int DeliveryFlag) {
		Exist.b(Exist.a() ? 1 : 0);
		this.deliveryFlag = DeliveryFlag;
	}

	@Override
	public String getDeliveryRate() {
		Exist.b(Exist.a() ? 1 : 0);
		return deliveryRate;
	}

	public void setDeliveryRate(String DeliveryRate) {
		Exist.b(Exist.a() ? 1 : 0);
		this.deliveryRate = DeliveryRate;
	}

}
