package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

/**
 * Forced-disconnect notice decoded by native unpackData; packData builds nothing.
 */
public class ImNtfForcedisconnect implements ItfPacker {
	
	public static final int CMD_ID = android.R.id.hint;
	
	private byte type_;
	
	private String remark_;
	
	private String ip_;
	
	private String uuid_;

	/**
	 * @return the type_
	 */
	public byte getType() {
		return type_;
	}

	/**
	 * @param type the type_ to set
	 */
	public void setType(byte type) {
		this.type_ = type;
	}

	/**
	 * @return the remark_
	 */
	public String getRemark() {
		return remark_;
	}

	/**
	 * @param remark the remark_ to set
	 */
	public void setRemark(String remark) {
		this.remark_ = remark;
	}

	/**
	 * @return the ip_
	 */
	public String getIp() {
		return ip_;
	}

	/**
	 * @param ip the ip_ to set
	 */
	public void setIp(String ip) {
		this.ip_ = ip;
	}

	/**
	 * @return the uuid_
	 */
	public String getUuid() {
		return uuid_;
	}

	/**
	 * @param uuid the uuid_ to set
	 */
	public void setUuid(String uuid) {
		this.uuid_ = uuid;
	}

	@Override
	public byte[] packData() {
		return null;
	}

	@Override
	public native int unpackData(byte[] reqdata);
}
