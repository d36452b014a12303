/*
 * Holds one member of a group, inheriting paging and status fields from WXBaseModel. Instances
 * come from the two transfer methods, which map the member's role name to a number through
 * TribeMemberType.
 */
package com.alibaba.wireless.wangwang.model;

import android.util.Log;

import com.alibaba.mobileim.channel.itf.tribe.TribeMember;
import com.alibaba.mobileim.gingko.model.tribe.WXTribeMember;
import com.alibaba.wireless.wangwang.util.WXAliUtil;

import java.io.Serializable;

/**
 * 群聊用户
 *
 */
public class TribeUserModel extends WXBaseModel implements Serializable {
	private static final long serialVersionUID = -8460033852893713648L;
	/**
	 * Values for onLineStatus; neither transfer method sets it, so it stays 0 (ONLINE_STATUS_ON)
	 * until setOnLineStatus is called.
	 */
	public static final int ONLINE_STATUS_ON = 0;    // 在线
	public static final int ONLINE_STATUS_NO = 1;    // 离线
	public static final int ONLINE_STATUS_HIDDEN = 2;// 隐身
	private long tribeId;
	private int tribeRole;
	private String tribeNick;
	private String userId;
	private int onLineStatus;     // 在线状态
	private String headPath;      // 头像
	private String selfDesc;	  //  个人说明

	public long getTribeId() {
		return tribeId;
	}

	public void setTribeId(long tribeId) {
		this.tribeId = tribeId;
	}

	public int getTribeRole() {
		return tribeRole;
	}

	public void setTribeRole(int tribeRole) {
		this.tribeRole = tribeRole;
	}

	public String getTribeNick() {
		return tribeNick;
	}

	public void setTribeNick(String tribeNick) {
		this.tribeNick = tribeNick;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Returns null when the member or its uid is null. The stored userId is
	 * WXAliUtil.TbIdIdTohupan applied to the uid, and tid comes from the caller, not from the
	 * member.
	 */
	public static TribeUserModel transfer(TribeMember tribeMember, long tid) {
		TribeUserModel tribeUserModel = null;
		if (tribeMember!=null&&tribeMember.getUid()!=null) {
			tribeUserModel = new TribeUserModel();
			tribeUserModel.tribeNick = tribeMember.getNick();
			tribeUserModel.tribeRole = TribeMemberType.getValue(tribeMember.getRole());
			tribeUserModel.userId = WXAliUtil.TbIdIdTohupan(tribeMember.getUid());
			tribeUserModel.tribeId = tid;
			Log.i("TribeUserModel", tribeUserModel.userId);
		}
		return tribeUserModel;
	}
	
	public int getOnLineStatus() {
		return onLineStatus;
	}


	public void setOnLineStatus(int onLineStatus) {
		this.onLineStatus = onLineStatus;
	}

	public String getHeadPath() {
		return headPath;
	}

	public void setHeadPath(String headPath) {
		this.headPath = headPath;
	}

	public String getSelfDesc() {
		return selfDesc;
	}


	public void setSelfDesc(String selfDesc) {
		this.selfDesc = selfDesc;
	}
	
	/**
	 * Passes WXTribeMember on as a TribeMember. A null argument throws NullPointerException at
	 * getTribeId, before the null check in the other overload is reached.
	 */
	public static TribeUserModel transfer(WXTribeMember WXTribeMember) {
		return transfer(WXTribeMember, WXTribeMember.getTribeId());
	}

	public enum TribeMemberType {
		host, manager, normal;

		/**
		 * Returns the ordinal of the constant whose name matches ignoring case, so "Host" gives 0
		 * and "MANAGER" gives 1; null or any unmatched name falls back to 2, the same as normal.
		 */
		public static int getValue(String name) {
			int value = 2;
			for (TribeMemberType tmt : TribeMemberType.values()) {
				if (tmt.name().equalsIgnoreCase(name)) {
					value = tmt.ordinal();
					break;
				}
			}
			return value;
		}
	}
}
