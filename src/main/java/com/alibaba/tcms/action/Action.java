/*
 * Contract for one callable operation: parser turns the raw request string into T, then process
 * acts on it and replies through the ResultReceiver; checkLogin states whether login is required.
 */
package com.alibaba.tcms.action;

import android.content.Context;
import android.os.ResultReceiver;

/**
 *   aidl 服务能够提供的方法具体实现类
 */
public interface Action<T> {
	/**
	 * 各个action的参数解析
	 */
	public T parser(String json);
	/**
	 * 各个aciton的逻辑处理
	 */
	public void process(T t, ResultReceiver r);
	public void setContext(Context context);
	/**
	 * 判断是否需要登陆
	 */
	boolean checkLogin();
	
}
