/*
 * Payload describing a seller: the winport flag and link, company name, address, telephone,
 * super-seller flag and isTP. Every field is a String, including the flags, so callers compare
 * text rather than test booleans. Each field has a plain getter and setter with no checks or
 * conversion, and UserInfoModel nests one instance under dataModel.
 */
package com.alibaba.wireless.wangwang.ui2.detail.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class UserInfo implements IMTOPDataObject {
	/**
	 * Being a String, this flag stays null until a value is set, so it must be null-checked before
	 * any comparison.
	 */
	private String isWinport;//isWinport 表示这个商家是否是winport
	private String winportUrl;//winportUrl，如果是的话，这个字段表示winport页面的跳转连接。
	private String companyName;//companyName 商家的中文名字
	private String companyAddress;//companyAddress 这个商家的地址
	private String telephoneNumber;//telephoneNumber 这个商家的电话
	private String superSeller;//是否是超级卖家
	private String isTP;

	public String getIsWinport() {
		return isWinport;
	}
	public void setIsWinport(String isWinport) {
		this.isWinport = isWinport;
	}
	public String getWinportUrl() {
		return winportUrl;
	}
	public void setWinportUrl(String winportUrl) {
		this.winportUrl = winportUrl;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getCompanyAddress() {
		return companyAddress;
	}
	public void setCompanyAddress(String companyAddress) {
		this.companyAddress = companyAddress;
	}
	public String getTelephoneNumber() {
		return telephoneNumber;
	}
	public void setTelephoneNumber(String telephoneNumber) {
		this.telephoneNumber = telephoneNumber;
	}
	public String getSuperSeller() {
		return superSeller;
	}
	public void setSuperSeller(String superSeller) {
		this.superSeller = superSeller;
	}
	public String getIsTP() {
		return isTP;
	}
	public void setIsTP(String isTP) {
		this.isTP = isTP;
	}
	
	 
}
