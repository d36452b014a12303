/*
 * Holds a geographic location message: a free-form address string plus latitude and longitude as
 * doubles. Each is read and written through plain accessors, and coordinates that are never set
 * stay 0.0.
 */
package com.alibaba.mobileim.gingko.model.message.template;

public class GeoTemplateMsg extends BaseTemplateMsg {
	private String address;
	private double latitude;
	private double longitude;
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	
}
