/*
 * Exposes the spacex configuration and caches for inspection. Group lists come from the Orange
 * namespace's "online" and "gray" entries. When Orange returns no config map, they come from the
 * default configuration string in SpacexServiceSupport instead. Each group's bizGroup is then the
 * key used to read or remove entries in SpacexStoreSupport's local cache. The other methods return
 * the raw Orange entries, the stored protocol, or the strategies as display strings.
 */
package com.alibaba.wireless.spacex.monitor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.SpacexConstants;
import com.alibaba.wireless.spacex.mtop.strategy.GrayGroupModel;
import com.alibaba.wireless.spacex.mtop.strategy.GrayOrangeConfig;
import com.alibaba.wireless.spacex.mtop.strategy.OnlineGroupModel;
import com.alibaba.wireless.spacex.mtop.strategy.OnlineOrangeConfig;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.spacex.support.SpacexStoreSupport;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpaceXDevelop {
	
	/**
	 * Returns the memoryCache field itself, not a copy, so changes to this map reach the live
	 * cache.
	 */
	public static Map<String,Object> getAllInMemory(){
		return SpacexStoreSupport.instance().memoryCache;
	}
	
	public static void clearAllInMemory(){
		if(SpacexStoreSupport.instance().memoryCache!=null){
			SpacexStoreSupport.instance().memoryCache.clear();
		}
	}
	
	public static void clearAllInFile(){
		// Online groups are cleared before gray ones. A bizGroup that appears in both lists is
		// removed twice.
		List<OnlineGroupModel> onlineGroups = getOnlineGroups();
		if(onlineGroups!=null){
			for(OnlineGroupModel groupModel : onlineGroups){
				SpacexStoreSupport.instance().removeCacheFromLocal(groupModel.bizGroup);
			}
		}
		List<GrayGroupModel> groups = getGrayGroups();
		if(groups!=null){
			for(GrayGroupModel groupModel : groups){
				SpacexStoreSupport.instance().removeCacheFromLocal(groupModel.bizGroup);
			}
		}
	}
	
	public static List<OnlineGroupModel> getOnlineGroups(){
		Map<String, String> map = OrangeConfig.getInstance().getConfigs(SpacexConstants.ORANGE_NAMESPACE_SPACE_X);
		List<OnlineGroupModel> groups = null;
		if(map == null){
			// Without Orange configs, the whole default string is parsed as a JSON array of
			// groups. getGrayGroups parses this same string as its own group type.
			String defaultString = SpacexServiceSupport.instance().getDefaultOrangeConf();
			if(!TextUtils.isEmpty(defaultString)){
				groups = JSON.parseArray(defaultString, OnlineGroupModel.class);
			}
		}else{
			// The groups field is serialized back to JSON and reparsed, which turns it into typed
			// OnlineGroupModel items. If the "online" entry parses to null, the method returns
			// null.
			OnlineOrangeConfig remoteOnlineCongigModel = JSON.parseObject(map.get("online"),
					OnlineOrangeConfig.class);
			groups = remoteOnlineCongigModel == null ? null
					: JSON.parseArray(JSON.toJSONString(remoteOnlineCongigModel.groups), OnlineGroupModel.class);
		}
		return groups;
	}
	
	public static List<GrayGroupModel> getGrayGroups(){
		Map<String, String> map = OrangeConfig.getInstance().getConfigs(SpacexConstants.ORANGE_NAMESPACE_SPACE_X);
		List<GrayGroupModel> groups = null;
		if(map == null){
			String defaultString = SpacexServiceSupport.instance().getDefaultOrangeConf();
			if(!TextUtils.isEmpty(defaultString)){
				groups = JSON.parseArray(defaultString, GrayGroupModel.class);
			}
		}else{
			// Works the same way as the online lookup but reads the "gray" entry.
			GrayOrangeConfig remoteOnlineCongigModel = JSON.parseObject(map.get("gray"),
					GrayOrangeConfig.class);
			groups = remoteOnlineCongigModel == null ? null
					: JSON.parseArray(JSON.toJSONString(remoteOnlineCongigModel.groups), GrayGroupModel.class);
		}
		return groups;
	}
	
	public static Map<String,Object> getAllOnlineInCache(){
		Map<String,Object> cache = new HashMap<String,Object>();
		List<OnlineGroupModel> groups = getOnlineGroups();
		if(groups == null){
			// A null group list is reported as a placeholder under the key "online" rather than as
			// an empty map. Groups that share a bizGroup keep only the last lookup.
			cache.put("online", JSONObject.parse("{\"value\":\"online default isEmpty\"}"));
		}else{
			for(OnlineGroupModel group : groups){
				cache.put(group.bizGroup, SpacexStoreSupport.instance().getCacheFromLocal(group.bizGroup));
			}
		}
		return cache;
	}
	
	public static Map<String,Object> getAllGrayInCache(){
		List<GrayGroupModel> groups = getGrayGroups();
		Map<String,Object> cache = new HashMap<String,Object>();
		if(groups == null){
			// Gives the same placeholder as the online version, under the key "gray".
			cache.put("gray", JSONObject.parse("{\"value\":\"Gray default isEmpty\"}"));
		}else{
			for(GrayGroupModel group : groups){
				cache.put(group.bizGroup, SpacexStoreSupport.instance().getCacheFromLocal(group.bizGroup));
			}
		}
		return cache;
	}
	
	public static String getStrategy(){
		StringBuilder result = new StringBuilder();
		Map<String, String> map = OrangeConfig.getInstance().getConfigs(SpacexConstants.ORANGE_NAMESPACE_SPACE_X);
		if(map == null){
			return "default not have strategy";
		}else{
			GrayOrangeConfig remoteGrayCongigModel = JSON.parseObject(map.get("gray"),
					GrayOrangeConfig.class);
			OnlineOrangeConfig remoteOnlineCongigModel = JSON.parseObject(map.get("online"),
					OnlineOrangeConfig.class);
			// The gray strategy comes first, then a newline, then the online strategy. An entry
			// that parses to null is printed as "null".
			result.append(remoteGrayCongigModel == null ? "null"
					: String.valueOf(remoteGrayCongigModel.strategy)).append('\n');
			result.append(remoteOnlineCongigModel == null ? "null"
					: String.valueOf(remoteOnlineCongigModel.strategy));
			return result.toString();
		}
	}
	
	public static String getConfigType(){
		Map<String, String> map = OrangeConfig.getInstance().getConfigs(SpacexConstants.ORANGE_NAMESPACE_SPACE_X);
		if(map == null){
			// The result depends only on whether Orange returned a config map; the map's contents
			// are not checked.
			return "defualt";
		}else{
			return "orange";
		}
	}
	
	public static String getConfigProtocol(){
		// Reads the protocol stored under the last-succeeded key for the spacex namespace.
		JSONObject jsonObject = SpacexStoreSupport.instance().getSyncProtocol(
				"spacex_orange_namespace_loacl_last_succesed_" + SpacexConstants.ORANGE_NAMESPACE_SPACE_X);
		if(jsonObject == null){
			return "null";
		}else{
			return jsonObject.toJSONString();
		}
	}
	
	public static String getOnlineProtocol(){
		Map<String, String> map = OrangeConfig.getInstance().getConfigs(SpacexConstants.ORANGE_NAMESPACE_SPACE_X);
		// Returns the text "null" when Orange has no config map, but a Java null when the map has
		// no "online" entry.
		if(map == null){
			return "null";
		}else{
			String online = map.get("online");
			return online;
		}
	}
	
	public static String getGrayProtocol(){
		Map<String, String> map = OrangeConfig.getInstance().getConfigs(SpacexConstants.ORANGE_NAMESPACE_SPACE_X);
		if(map == null){
			return "null";
		}else{
			// Like getOnlineProtocol, this returns a Java null when the "gray" key is absent.
			return map.get("gray");
		}
	}
	
}
