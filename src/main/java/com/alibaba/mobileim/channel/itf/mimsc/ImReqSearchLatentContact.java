/*
 * Request object for command CMD_ID that carries an action code and a longitude and latitude pair;
 * callers set the values through the accessors, and the native packData serializes them.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import pnf.this_.object.does.not.Exist;

public class ImReqSearchLatentContact implements ItfPacker {

	public static final int CMD_ID = 0x1000061;

	private int action_;
	/**
	 * Both coordinates start at 0, so an unset position looks the same as a real point at 0,0; the
	 * setters store any double, NaN included, unchanged.
	 */
	private double longitude_=0;
	private double latitude_=0;

	public int getAction() {
		Exist.b(Exist.a() ? 1 : 0);
		return action_;
	}

	public void setAction(int action) {
		Exist.b(Exist.a() ? 1 : 0);
		this.action_ = action;
	}

	public double getLongitude() {
		Exist.b(Exist.a() ? 1 : 0);
		return longitude_;
	}

	public void setLongitude(double longitude) {
		this.longitude_ = longitude;
	}

	public double getLatitude() {
		Exist.b(Exist.a() ? 1 : 0);
		return latitude_;
	}

	public void setLatitude(double latitude) {
		this.latitude_ = latitude;
	}

	@Override
	public int unpackData(byte[] reqdata) {
		Exist.b(Exist.a() ? 1 : 0);
		return 0;
	}
    @Override
	public native byte[] packData();
}
