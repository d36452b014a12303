package com.alibaba.tcms.network;

/**
 * 网络变化监听
 */
public interface NetworkChangedListener {
	void changeNetwork(CommuType commuType);
}
