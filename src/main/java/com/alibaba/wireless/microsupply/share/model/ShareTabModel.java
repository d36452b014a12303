/*
 * Tab description with a type, display name, page URL and a free-form JSON object of extra fields.
 */
package com.alibaba.wireless.microsupply.share.model;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShareTabModel implements IMTOPDataObject {
	public String type;
	public String tabName;
	public String pageUrl;
	public JSONObject extraInfo;

}
