package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.wxlib.util.Base64Util;

import java.util.ArrayList;

/**
 * Blacklist reply decoded by native unpackData; packData builds nothing and returns null. User ids
 * are kept in encoded form.
 */
public class CntRspGetblack implements ItfPacker {
	
	public static final int CMD_ID = 0x02010008;
	
	private int retcode_;
	
	private ArrayList<String> blackList_;
	
	private int timestamp_;
	
	/**
	 * Stays 0 unless set.
	 */
	private int totalCount_ = 0;
	

	/**
	 * @return the retcode_
	 */
	public int getRetcode() {
		return retcode_;
	}

	/**
	 * @param retcode the retcode_ to set
	 */
	public void setRetcode(int retcode) {
		this.retcode_ = retcode;
	}


	/**
	 * @return the blackList_, each id decoded
	 */
	public ArrayList<String> getBlackList() {
		ArrayList<String> list = new ArrayList<String>();
		if (blackList_ != null) {
			for (String code: blackList_) {
				list.add(Base64Util.fetchDecodeLongUserId(code));
			}
		}
		return list;
	}

	/**
	 * @param blackList the blackList_ to set
	 */
	public void setBlackList(ArrayList<String> blackList) {
		// Stores the list as given; entries are expected in encoded form, since getBlackList
		// decodes each one.
		this.blackList_ = blackList;
	}

	/**
	 * @return the timestamp_
	 */
	public int getTimestamp() {
		return timestamp_;
	}

	/**
	 * @param timestamp the timestamp_ to set
	 */
	public void setTimestamp(int timestamp) {
		this.timestamp_ = timestamp;
	}

	/**
	 * @return the totalCount_
	 */
	public int getTotalCount() {
		return totalCount_;
	}

	/**
	 * @param totalCount the totalCount_ to set
	 */
	public void setTotalCount(int totalCount) {
		this.totalCount_ = totalCount;
	}

	@Override
	public byte[] packData() {
		return null;
	}

	@Override
	public native int unpackData(byte[] reqdata);

}
