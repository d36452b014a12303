/*
 * Converts a list of SubMsgConfig entries to and from a JSON array with one object per entry,
 * using the same keys in both directions. unpackData appends parsed entries to the held list, and
 * addSubMsgConfigs swaps in the caller's list. getSubMsgConfigs sorts the held list in place with
 * SubMsgConfigComparator before returning it. A zero-length byte array serves as the monitor for
 * parsing and sorting.
 */
package com.alibaba.mobileim.channel.account;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.WxLog;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountSubMsgPacker implements JsonPacker {
	private static final String MEMBERCOUNT = "membercount";
	private static final String SUBSCRIBED = "subscribed";
	private static final String CHILD = "child";
	private static final String CAN_UNINSTALL = "canUninstall";
	private static final String SORT = "sort";
	private static final String TEMPLATE_TYPE = "templateType";
	private static final String UN_READ_FLAG = "unReadFlag";
	private static final String DESC = "desc";
	private static final String LOGO_URL = "logoUrl";
	private static final String TITLE = "title";
	private static final String PID = "pid";
	private static final String TAG = AccountSubMsgPacker.class.getSimpleName();
	private static final String ID = "id";
	private static final String IS_NEW = "is_new";
	private byte[] lock = new byte[0];
	/**
	 * Starts as an empty Vector. addSubMsgConfigs replaces it with the caller's list object rather
	 * than copying the entries.
	 */
	private List<SubMsgConfig> subMsgConfigList = new Vector<SubMsgConfig>();
	@Override
	public String packData() {
		// An empty list yields an empty string, not "[]".
		if(subMsgConfigList == null || subMsgConfigList.isEmpty()){
			return "";
		}
		JSONArray array = new JSONArray();
		for(SubMsgConfig config : subMsgConfigList){
			try {
				JSONObject obj = new JSONObject();
				obj.put(ID, config.id);
				// A null pid, title, logoUrl or desc is written as 0 or an empty string, so every
				// object carries all keys.
				obj.put(PID, config.pid == null ? 0 : config.pid);
				obj.put(TITLE, TextUtils.isEmpty(config.title) ? "":config.title);
				obj.put(LOGO_URL, config.logoUrl == null ? "" : config.logoUrl);
				obj.put(DESC, config.desc == null ? "" : config.desc);
				obj.put(SORT, config.sort);
				obj.put(TEMPLATE_TYPE, config.templateType);
				obj.put(UN_READ_FLAG, config.unReadFlag);
				obj.put(CAN_UNINSTALL, config.canUninstall);
				obj.put(CHILD, config.isChild);
				obj.put(SUBSCRIBED, config.isSubscribed);
				obj.put(MEMBERCOUNT, config.membercount);
				obj.put(IS_NEW, config.isNew);
				array.put(obj);
			} catch (JSONException e) {
				WxLog.e(TAG, "packData cause error:"+e.getMessage());
			}
		}
		return array.toString();
	}

	@Override
	public int unpackData(String data) {
		int result = -1;
		if(TextUtils.isEmpty(data)){
			return result;
		}
		try {
			JSONArray array = new JSONArray(data);
			synchronized(lock){
				// Every key except pid and is_new is required. A missing or mistyped key stops the
				// loop and returns -1, but entries added before it stay in the list. Entries are
				// appended, so two successful calls on the same packer hold both batches.
				for(int i=0; i<array.length(); i++){
					SubMsgConfig config = new SubMsgConfig();
					JSONObject obj = array.getJSONObject(i);
					config.id = obj.getInt(ID);
					if(obj.has(PID))
						config.pid = obj.getInt(PID);
					else
						config.pid = 0;
					config.title = obj.getString(TITLE);
					config.logoUrl = obj.getString(LOGO_URL);
					config.desc = obj.getString(DESC);
					config.unReadFlag = obj.getInt(UN_READ_FLAG);
					config.templateType = obj.getInt(TEMPLATE_TYPE);
					config.sort = obj.getInt(SORT);
					config.canUninstall = obj.getBoolean(CAN_UNINSTALL);
					config.isChild = obj.getBoolean(CHILD);
					config.isSubscribed = obj.getBoolean(SUBSCRIBED);
					config.membercount = obj.getInt(MEMBERCOUNT);
					if(obj.has(IS_NEW))
						config.isNew = obj.getBoolean(IS_NEW);
					subMsgConfigList.add(config);
				}
				result = 0;
			}
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		return result;
	}
	/** 
	 * 设置消息服务列表
	 */
	public void addSubMsgConfigs(List<SubMsgConfig> subMsgConfigs){
		this.subMsgConfigList = subMsgConfigs;
	}
	
	/**
	 * 获取之前添加的消息服务,排序后返回该列表
	 */
	public List<SubMsgConfig> getSubMsgConfigs(){
		// Sorts on every call and changes the stored order. The returned list is the held one, so
		// later unpackData additions appear in it.
		if(!subMsgConfigList.isEmpty()) {
			synchronized (lock) {
                Collections.sort(subMsgConfigList, new SubMsgConfig.SubMsgConfigComparator());
            }
		}
		return subMsgConfigList;
	}
	
}
