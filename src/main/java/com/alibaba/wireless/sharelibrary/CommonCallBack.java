/*
 * Callback carrying either a success result of type E or a failure code with message.
 */
package com.alibaba.wireless.sharelibrary;

public abstract class CommonCallBack<E> {
	public abstract void onSuccess(E object);
	public abstract void onFail(int code,String message);
}
