/*
 * Runtime error whose message describes a signal caught in the WXInetIO JNI layer; DetailMsg is
 * the message prefix.
 */
package com.alibaba.mobileim.channel.exception;

/**
 * WXInetIO JNI层收到信号时抛出的异常
 */
public class WXInetError extends WXError {

	public static final String DetailMsg = "WXInetIO JNI exception, signal:";

	public WXInetError(String detailMessage) {
		super(detailMessage);
	}

	private static final long serialVersionUID = 1L;

}
