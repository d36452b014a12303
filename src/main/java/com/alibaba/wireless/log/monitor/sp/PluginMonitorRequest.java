/*
 * Carries one plugin error report sent through MTOP. The API name, version and two flags describe
 * the call, and the other fields carry device, app, network and error details.
 * PluginMonitorSupport sets every detail field for each report before wrapping the request in a
 * NetRequest.
 */
package com.alibaba.wireless.log.monitor.sp;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PluginMonitorRequest implements IMTOPDataObject {

	/**
	 * These defaults are instance fields, not constants, so each request starts with this API name
	 * and version, and a setter changes them for that request alone.
	 */
	private String API_NAME		= "mtop.alicn.PluginMonitorService.record";
	private String VERSION		= "1.0";
	/**
	 * Both flags start false, and PluginMonitorSupport leaves them at that value.
	 */
	private boolean NEED_ECODE 	= false;
	private boolean NEED_SESSION = false;
	
	/**
	 * PluginMonitorSupport puts Build.MODEL in models, Build.VERSION.SDK in osVer and
	 * Build.MANUFACTURER in manufacturer.
	 */
	private String models = null;
	private String netType = null;
	private String osVer = null;
	private String appVer = null;
	private String dependencies = null;
	private String errorJson = null;
	private String manufacturer = null;
	private String deviceId = null;
	
	public String getAPI_NAME() {
		return API_NAME;
	}
	public void setAPI_NAME(String aPI_NAME) {
		API_NAME = aPI_NAME;
	}
	public String getVERSION() {
		return VERSION;
	}
	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}
	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}
	public void setNEED_ECODE(boolean nEED_ECODE) {
		NEED_ECODE = nEED_ECODE;
	}
	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}
	public void setNEED_SESSION(boolean nEED_SESSION) {
		NEED_SESSION = nEED_SESSION;
	}
	public String getModels() {
		return models;
	}
	public void setModels(String models) {
		this.models = models;
	}
	public String getNetType() {
		return netType;
	}
	public void setNetType(String netType) {
		this.netType = netType;
	}
	public String getOsVer() {
		return osVer;
	}
	public void setOsVer(String osVer) {
		this.osVer = osVer;
	}
	public String getAppVer() {
		return appVer;
	}
	public void setAppVer(String appVer) {
		this.appVer = appVer;
	}
	public String getDependencies() {
		return dependencies;
	}
	public void setDependencies(String dependencies) {
		this.dependencies = dependencies;
	}
	public String getErrorJson() {
		return errorJson;
	}
	public void setErrorJson(String errorJson) {
		this.errorJson = errorJson;
	}
	public String getManufacturer() {
		return manufacturer;
	}
	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	
	
}
