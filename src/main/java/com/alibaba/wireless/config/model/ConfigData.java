/*
 * One config item from a check result. The brief identifies the item by group, data id and
 * last-modified stamp, and data carries the content string handed to listeners.
 */
package com.alibaba.wireless.config.model;

import java.io.Serializable;

/**
 * 文本配置文件数据结构
 */
public class ConfigData implements Serializable{
	private static final long serialVersionUID = 1L;
	private ConfigDataBrief brief;
	private String data;
	public ConfigDataBrief getBrief() {
		return brief;
	}
	public void setBrief(ConfigDataBrief brief) {
		this.brief = brief;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
}
