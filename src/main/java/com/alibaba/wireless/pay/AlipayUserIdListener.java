/*
 * Callback that receives a user id string on success, or a bare failure signal.
 */
package com.alibaba.wireless.pay;

public interface AlipayUserIdListener {
	public void onSuccess(String userId);
	public void onFailed();
}
