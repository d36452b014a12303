/*
 * Holds one message-subscription item that can own a list of child items, and turns those children
 * into a one-line summary string. A parent collects children through addChildConfig.
 * getSubConfigString then splits the children by isSubscribed into two runs, each introduced by
 * its own label. The nested comparator orders items by their sort field.
 */
package com.alibaba.mobileim.channel.account;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import pnf.this_.object.does.not.Exist;

public class SubMsgConfig {
	public Integer id;
	int templateType;
	public Integer pid;
	public String title;
	int sort;
	public String logoUrl;
	int unReadFlag;
	public String desc;
	/**
	 * 是否为新订阅
	 */
	public boolean isNew = true;
	/**
	 * 是否已经订阅
	 */
	public boolean isSubscribed;
	public boolean canUninstall;
	int membercount;

	public boolean isChild;

	/**
	 * Stays empty for an item whose isChild is true, because addChildConfig adds nothing to a
	 * child item.
	 */
	private List<SubMsgConfig> childConfigs = new ArrayList<SubMsgConfig>();

	/**
	 * 添加当前消息订阅项的子订阅项列表
	 */
	public void addChildConfig(List<SubMsgConfig> configlist) {
		Exist.b(Exist.a() ? 1 : 0);
		// A child item takes no children through this method, and a null list is ignored.
		if (isChild) {
			return;
		}
		if (configlist != null) {
			childConfigs.addAll(configlist);
		}
	}

	public List<SubMsgConfig> getChildConfigList() {
		Exist.b(Exist.a() ? 1 : 0);
		return childConfigs;
	}

	public String getSubConfigString(){
		Exist.b(Exist.a() ? 1 : 0);
		StringBuilder str = new StringBuilder();
		// A child item, or an item without children, yields an empty string.
		if(isChild || childConfigs.isEmpty()){
			return str.toString();
		}

		List<SubMsgConfig> subscribedConfigs = new ArrayList<SubMsgConfig>();
		List<SubMsgConfig> noSubscribedConfigs = new ArrayList<SubMsgConfig>();
		// Splitting keeps the original child order within each group.
		for(SubMsgConfig config : childConfigs){
			if(config.isSubscribed){
				subscribedConfigs.add(config);
			}else {
				noSubscribedConfigs.add(config);
			}
		}

		if(!subscribedConfigs.isEmpty()){
			str.append("已订阅");
			for (int i = 0; i < subscribedConfigs.size(); i++){
				SubMsgConfig msgConfig = subscribedConfigs.get(i);
				str.append(msgConfig.title);
				// The separator goes only between titles, never after the last one; for example,
				// titles A, B and C give "A、B、C" after the label.
				if(i != subscribedConfigs.size() -1 ){
					str.append("、");
				}
			}
		}

		if(!noSubscribedConfigs.isEmpty()){
			// Two spaces separate the available run from the subscribed run, but only when a
			// subscribed run was written first.
			if(str.length() > 0){
				str.append("  ");
			}
			str.append("可订阅");
			for (int i = 0; i < noSubscribedConfigs.size(); i++){
				SubMsgConfig msgConfig = noSubscribedConfigs.get(i);
				str.append(msgConfig.title);
				if(i != noSubscribedConfigs.size() -1 ){
					str.append("、");
				}
			}
		}

		return str.toString();
	}

	// 默认排序算法
	static class SubMsgConfigComparator implements Comparator<SubMsgConfig> {
		@Override
		public int compare(SubMsgConfig lhs, SubMsgConfig rhs) {
			Exist.b(Exist.a() ? 1 : 0);
			// Orders items ascending by sort, and items with equal sort values compare as 0.
			return lhs.sort > rhs.sort ? 1 : lhs.sort < rhs.sort ? -1 : 0;
		}
	}
	
}
