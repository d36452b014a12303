/*
 * Payload of a config check: whether anything changed, and which items did. Listeners are notified
 * only when the flag is true, and changedList is then iterated, so it must be non-null in that
 * case.
 */
package com.alibaba.wireless.config.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ConfigCheckResult implements IMTOPDataObject {
	private boolean configChanged;
	//数据文字配置文件有变化的列表
	private List<ConfigData> changedList;
	public boolean isConfigChanged() {
		return configChanged;
	}
	public void setConfigChanged(boolean configChanged) {
		this.configChanged = configChanged;
	}
	public List<ConfigData> getChangedList() {
		return changedList;
	}
	public void setChangedList(List<ConfigData> changedList) {
		this.changedList = changedList;
	}
}
