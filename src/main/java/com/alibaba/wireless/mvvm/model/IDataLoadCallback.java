/*
 * Callback that gets load states as DataLoadEvent values and errors as a code, a message and an
 * extra object.
 */
package com.alibaba.wireless.mvvm.model;

public interface IDataLoadCallback{

	void onLoadEvent(DataLoadEvent evt);
	
	void onError(String errCode, String errMsg, Object event);

}
