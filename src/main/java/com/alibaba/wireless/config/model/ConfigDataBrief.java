/*
 * Identifies a config item by group, data id and last-modified stamp. The client stores these
 * briefs locally and sends them in each check request.
 */
package com.alibaba.wireless.config.model;

import java.io.Serializable;

/**
 * 作为ConfigCenter中不同区配置项之间比较时候的基本数据结构
 */
public class ConfigDataBrief implements Serializable{
	private static final long serialVersionUID = 1L;
	private String groupId;
	private String dataId;
	private String lastModified;
	/**
	 * Only dataId is set here, leaving group and stamp null. This is the form stored for a newly
	 * registered item that has not yet been received.
	 */
	public ConfigDataBrief(String dataId){
		this.dataId = dataId;
	}
	public ConfigDataBrief() {
		super();
	}
	
	public ConfigDataBrief(String groupId, String dataId, String lastModified) {
		super();
		this.groupId = groupId;
		this.dataId = dataId;
		this.lastModified = lastModified;
	}
	
	/**
	 * Returns true only when all three fields of this brief are non-null and equal to the other
	 * brief's fields. A brief with any null field is unequal to everything, itself included.
	 */
	@Override
	public boolean equals(Object o) {
		if(null != groupId && null != dataId && null != lastModified){
			if(o instanceof ConfigDataBrief){
				ConfigDataBrief _o = (ConfigDataBrief) o;
				if(groupId.equals(_o.groupId) && dataId.equals(_o.dataId) && lastModified.equals(_o.lastModified)){
					return true;
				}
			}
		}
		return false;
	}

	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public String getDataId() {
		return dataId;
	}
	public void setDataId(String dataId) {
		this.dataId = dataId;
	}
	public String getLastModified() {
		return lastModified;
	}
	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}
}
