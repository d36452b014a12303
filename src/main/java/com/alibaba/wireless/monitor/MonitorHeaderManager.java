/*
 * Single shared holder of a mock header string; nothing in this class assigns it, so getMockHeader
 * returns null.
 */
package com.alibaba.wireless.monitor;

/**
 * mock请求头内容, 网络层在每个mtop请求上带上它; 本版本没有设置它的调试工具, 所以为空
 */
public class MonitorHeaderManager {

	private static final MonitorHeaderManager INSTANCE = new MonitorHeaderManager();

	private String mockHeader;

	public static MonitorHeaderManager getInstance() {
		return INSTANCE;
	}

	public String getMockHeader() {
		return mockHeader;
	}
}
