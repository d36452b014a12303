package com.alibaba.wireless.log.monitor;

/**
 * Reports plugin errors. PluginMonitorSupport adds device details and sends each report in the
 * background.
 */
public interface PluginMonitor{
	/**
	 * 记录插件错误日志
	 * @param appVer 当前应用版本
	 * @param errorJson 异常信息json串
	 * @param netType 当前网络类型
	 * @param dependencies 插件依赖关系
	 */
	public void trace(String appVer,String errorJson,String netType,String dependencies);
}
