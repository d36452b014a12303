/*
 * Load states passed to IDataLoadCallback.onLoadEvent: loading, reloading, no network, no data and
 * success.
 */
package com.alibaba.wireless.mvvm.model;

public enum DataLoadEvent {
	LOADING,
	RELOADING,
	NO_NET,
	NO_DATA,
	SUCCESS;
	
}
