package com.alibaba.wireless.share.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks the service named by cid/methodName (through the widget service) whether a pop layer is to be shown after a
 * share.
 */
public class ShowPoplayerRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.taobao.widgetService.getJsonComponent";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;

	private String cid;
	private String methodName;
	private String params;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}
}
