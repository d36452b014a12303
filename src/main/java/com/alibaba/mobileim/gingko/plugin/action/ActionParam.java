/*
 * Holds the inputs for one action call, read by ActionProxy: whether to run on a new thread, the
 * Context, the action URI, whether an Intent result is wanted, and an object passed through to the
 * target method.
 */
package com.alibaba.mobileim.gingko.plugin.action;

import android.content.Context;

/**
 * 调用的时候传过来的数据
 * 
 */
public class ActionParam {
	private boolean isAsync=true; //是否是异步,默认是如此的
	private Context mContext;   //执行任务的mContext
	private String uri;  //执行任务的Uri，根据rule进行处理的；
	private Object extraApiObject;
	private Object objectParam;
	private boolean isReturnIntent=false;//是否需要返回结果，一般是用于跳转的时候
	public boolean isAsync() {
		return isAsync;
	}
	public void setAsync(boolean isAsync) {
		this.isAsync = isAsync;
	}
	public Context getContext() {
		return mContext;
	}
	public void setContext(Context mContext) {
		this.mContext = mContext;
	}
	public String getUri() {
		return uri;
	}
	public void setUri(String uri) {
		this.uri = uri;
	}
	public boolean isReturnIntent() {
		return isReturnIntent;
	}
	public void setReturnIntent(boolean isReturnIntent) {
		this.isReturnIntent = isReturnIntent;
	}
	
	/**
	 * Ends up as the trailing Object argument of the target method when the bridge has a Context.
	 */
	public void setObjectParam(Object callback){
		objectParam = callback;
	}
	public Object getObjectParam(){
		return objectParam;
	}
	
}
