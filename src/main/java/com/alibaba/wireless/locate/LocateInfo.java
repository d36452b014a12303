/*
 * Holds one location fix as strings: coordinates, accuracy, provider, time, and the city, district
 * and street names. LocateManager builds a new instance for each successful AMap fix and passes it
 * to listeners.
 */
package com.alibaba.wireless.locate;

public class LocateInfo {
	/**
	 * 纬度
	 */
	private String latitude;
	/**
	 * 经度
	 */
	private String longtitude;
	/**
	 * 位置误差
	 */
	private String accurancy;
	/**
	 * 定位方法
	 */
	private String method;
	/**
	 * 时间
	 */
	private String time;

	/**
	 * 城市
	 */
	private String city;

	/**
	 * 街道信息
	 */
	private String street;

	/**
	 * 区
	 */
	private String district;

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * Set from String.valueOf of the fix's double longitude, so a value such as 120.1 is stored as
	 * "120.1"; callers parse it back if they need a number.
	 */
	public String getLongtitude() {
		return longtitude;
	}

	public void setLongtitude(String longtitude) {
		this.longtitude = longtitude;
	}

	public String getAccurancy() {
		return accurancy;
	}

	public void setAccurancy(String accurancy) {
		this.accurancy = accurancy;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	/**
	 * Set from String.valueOf of the fix's long time value, so it holds that number's digits, not
	 * a formatted date.
	 */
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}
}
