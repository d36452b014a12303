package com.alibaba.mobileim.channel.contact;

/**
 * getOnlineStatus returns ONLINESTATUS_ONLINE (0) or ONLINESTATUS_OFFLINE (1).
 */
public abstract interface IOnlineContact {
	/** 在线 */
	public final static int ONLINESTATUS_ONLINE = 0;
	/** 离线 */
	public final static int ONLINESTATUS_OFFLINE = 1;

	/**
	 * 获取在线状态
	 * 
	 * @return int 在线状态，例如ONLINESTATUS_ONLINE
	 */
	public abstract int getOnlineStatus();
}
