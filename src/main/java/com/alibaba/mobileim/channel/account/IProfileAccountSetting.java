/*
 * Read access to account settings: three fixed flags plus typed lookups of any key by name.
 */
package com.alibaba.mobileim.channel.account;

public interface IProfileAccountSetting {
	public int getFriendVerifyFlag();

	public int getLogisticsAlarmFlag();

	public int getHotBuyAlarmFlag();

	public int getIntValue(String key);

	public String getStringValue(String key);

	public long getLongValue(String key);
}
