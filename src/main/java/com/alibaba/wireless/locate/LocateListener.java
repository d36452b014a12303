/*
 * Callback for one locate attempt, receiving an error message or the filled LocateInfo.
 */
package com.alibaba.wireless.locate;

public interface LocateListener {
	public void onLocateFail(String errorMsg);
	public void onLocateSuccess(LocateInfo info);
}
