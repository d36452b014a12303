/*
 * One coupon entry from the coupon payload. It holds an identity and name, two integer fee
 * amounts, start and end times kept as unparsed strings, an integer type and count, and a
 * phone-only flag.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class Mtop1688KaleServiceResponseCoupon implements IMTOPDataObject {
	private String id;
	private String name;
	/**
	 * Plain ints, so an absent value reads as 0 rather than null; this class does not fix the unit
	 * of the amounts.
	 */
	private int startFee;
	private int discountFee;
	/**
	 * Held as strings, with no parsing here and no check that the start comes before the end.
	 */
	private String startTime;
	private String endTime;
	/**
	 * An int here, while the enclosing payload's type is a String, so the two values are not
	 * interchangeable.
	 */
	private int type;
	private int count;
	
	/**
	 * Defaults to false when never set.
	 */
	private boolean phoneOnly;
	
	public String getId() {
		Exist.b(Exist.a() ? 1 : 0);
		return id;
	}
	public void setId(String id) {
		Exist.b(Exist.a() ? 1 : 0);
		this.id = id;
	}
	public String getName() {
		Exist.b(Exist.a() ? 1 : 0);
		return name;
	}
	public void setName(String name) {
		Exist.b(Exist.a() ? 1 : 0);
		this.name = name;
	}
	public int getStartFee() {
		Exist.b(Exist.a() ? 1 : 0);
		return startFee;
	}
	public void setStartFee(int startFee) {
		Exist.b(Exist.a() ? 1 : 0);
		this.startFee = startFee;
	}
	public int getDiscountFee() {
		Exist.b(Exist.a() ? 1 : 0);
		return discountFee;
	}
	public void setDiscountFee(int discountFee) {
		Exist.b(Exist.a() ? 1 : 0);
		this.discountFee = discountFee;
	}
	public String getStartTime() {
		Exist.b(Exist.a() ? 1 : 0);
		return startTime;
	}
	public void setStartTime(String startTime) {
		Exist.b(Exist.a() ? 1 : 0);
		this.startTime = startTime;
	}
	public String getEndTime() {
		Exist.b(Exist.a() ? 1 : 0);
		return endTime;
	}
	public void setEndTime(String endTime) {
		Exist.b(Exist.a() ? 1 : 0);
		this.endTime = endTime;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		Exist.b(Exist.a() ? 1 : 0);
		this.type = type;
	}
	public int getCount() {
		Exist.b(Exist.a() ? 1 : 0);
		return count;
	}
	public void setCount(int count) {
		Exist.b(Exist.a() ? 1 : 0);
		this.count = count;
	}
	public boolean isPhoneOnly() {
		Exist.b(Exist.a() ? 1 : 0);
		return phoneOnly;
	}
	public void setPhoneOnly(boolean phoneOnly) {
		Exist.b(Exist.a() ? 1 : 0);
		this.phoneOnly = phoneOnly;
	}

}
