/*
 * Outcome of one action: a success flag that starts false, an optional Intent and Context, an
 * activity-for-result flag, and a map of extra data.
 */
package com.alibaba.mobileim.gingko.plugin.action;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * action执行的结果
 * 
 */
public class ActionResult {
	private boolean isSuccess = false;
	private Intent intent;
	private Context context; 
	private Map<String, Object> dataMap;//添加一些数据
	private boolean activityForResult = false;
	public ActionResult() {
		this.dataMap = new HashMap<String, Object>();
	}
	
	public void setActivityForResult(boolean flag){
		this.activityForResult = flag;
	}
	public boolean isActivityForResult(){
		return this.activityForResult;
	}

	public Intent getIntent() {
		return intent;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	/**
	 * Null keys and null values are dropped without notice, so nothing null enters the map through
	 * this method.
	 */
	public void addData(String key, Object obj) {
		if (key != null && obj != null) {
			this.dataMap.put(key, obj);
		}
	}

	public boolean isSuccess() {
		return isSuccess;
	}
	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}
	public Map<String, Object> getDataMap() {
		return dataMap;
	}
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	
}
