/*
 * Keeps the client's config briefs as one JSON object keyed by data id, stored under a single key
 * in a private SharedPreferences file. Every change reads the whole map, edits it and writes the
 * whole map back. Two read-modify-write calls running at once can therefore overwrite each other,
 * and ConfigServiceSupport wraps its add and merge calls in a shared lock.
 * getConfigBriefJsonString returns only the map's values as a JSON array, which is the form sent
 * in check requests.
 */
package com.alibaba.wireless.config.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.wireless.config.model.ConfigDataBrief;
import com.alibaba.wireless.util.AppUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 *本地配置项摘要集合,用数据ID唯一区分,存储在SharedPreferences
 */
public class ConfigDataBriefStore {
	
	public static final String CONFIG_BRIEF = "config_brief";
	public static final String CONFIG_DATA_BRIEF_LIST = "config_data_brief_list";
	private static final ConfigDataBriefStore instance = new ConfigDataBriefStore();
	private ConfigDataBriefStore(){
	}

	public static ConfigDataBriefStore instance(){
		return instance;
	}

	/**
	 * A missing or unparsable stored string starts a fresh map. The map is written only when the
	 * id is new, so a brief that already exists keeps its group and stamp.
	 */
	public void add(String dataId){
		Map<String, ConfigDataBrief> configBriefMap = getConfigBriefMap();
		if(configBriefMap == null){
			configBriefMap = new HashMap<String, ConfigDataBrief>();
		}
		if(! configBriefMap.containsKey(dataId)){
			configBriefMap.put(dataId, new ConfigDataBrief(dataId));
			updateConfigBrief(JSON.toJSONString(configBriefMap));
		}
	}
	
	/**
	 * Does nothing when no map is stored or it cannot be parsed.
	 */
	public void remove(String dataId){
		Map<String, ConfigDataBrief> configBriefMap = getConfigBriefMap();
		if(configBriefMap != null){
			configBriefMap.remove(dataId);
			updateConfigBrief(JSON.toJSONString(configBriefMap));
		}
	}
	
	/**
	 * Replaces the entry with an id-only brief, dropping its group and stamp. When nothing is
	 * stored, no entry is created.
	 */
	public void clearLastModified(String dataId){
		Map<String, ConfigDataBrief> configBriefMap = getConfigBriefMap();
		if(configBriefMap != null){
			configBriefMap.remove(dataId);
			configBriefMap.put(dataId, new ConfigDataBrief(dataId));
			updateConfigBrief(JSON.toJSONString(configBriefMap));
		}
	}

	public void updateConfigBrief(String configDataBriefList){
		update(CONFIG_DATA_BRIEF_LIST, configDataBriefList);
	}
	
	private void update(String key, String value){
	    SharedPreferences sharedPreferences = AppUtil.getApplication().getSharedPreferences(CONFIG_BRIEF, Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = sharedPreferences.edit();
	    editor.putString(key, value);
	    // apply() updates the in-memory preferences at once and writes to disk later, so a
	    // following getConfigBrief in the same process already sees the new value.
	    editor.apply();  //异步写入内存,再写到磁盘  commit同步写入磁盘
	}
	
	/**
	 * 返回一个json对象的,其中key是dataId,value是configDataBrief对象
	 */
	public String getConfigBrief(){
		SharedPreferences sharedPreferences = AppUtil.getApplication().getSharedPreferences(CONFIG_BRIEF, Context.MODE_PRIVATE); 
		String configBrief = sharedPreferences.getString(CONFIG_DATA_BRIEF_LIST, null);
		return configBrief;
	}
	
	/**
	 * 返回以dataId为key的ConfigDataBrief映射,解析失败时返回null
	 */
	public Map<String, ConfigDataBrief> getConfigBriefMap(){
		String configBriefStr = getConfigBrief();
		Map<String, ConfigDataBrief> result = null;
		if (null != configBriefStr) {
			try {
				// A parse error is swallowed and null is returned, the same result as an empty
				// store. add then starts a fresh map and overwrites the unreadable data.
				result = JSON.parseObject(configBriefStr, new TypeReference<Map<String, ConfigDataBrief>>() {});
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * 返回一个json格式的ConfigDataBrief列表.
	 */
	public String getConfigBriefJsonString() {
		// For a stored {"a":{"dataId":"a"}} this returns an array holding just that brief. It
		// returns null when nothing is stored.
		Map<String, ConfigDataBrief> briefMap = getConfigBriefMap();
		String result = null;
		if (null != briefMap) {
			Collection<ConfigDataBrief> datas = briefMap.values();
			result = JSON.toJSONString(datas);
		}
		return result;
	}
}
