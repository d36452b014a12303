/*
 * Mutable holder of device, network and app fields that LogParameter copies into each
 * pipe-separated log line.
 */
package com.alibaba.tcms.track;

/**
 * 基础参数封装类
 *
 */
public class SdkBaseInfo {

	public String version;
	public String deviceId;
	public String ip;
	public String carrier;
	public String access;
	public String accessSubtype;
	public String appKey;
	public String appName;
	public String appVersion;
	public String ttid;

}
