/*
 * Input for the share-link generation API call. It holds the API name, the version and two flags
 * for the MTOP layer, plus the parameter string the caller supplies.
 * AliQrcodeGenShareUrlRequestApi sets only params before passing the object to the proxy. bizParam
 * and url have their own accessors and stay null unless their setters run.
 */
package com.alibaba.wireless.ma.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class AliQrcodeGenShareUrlRequest implements IMTOPDataObject{

    /**
     * Each instance has its own copy, so a setter can point one request at a different API name.
     * By default no ECODE check and no session are needed.
     */
    private String API_NAME = "mtop.ali.qrcode.genShareUrl";

    // 版本号
    private String VERSION = "1.0";

    // 是否需要ECODE鉴权
    private boolean NEED_ECODE = false;

    // 是否需要会话，缺省false
    private boolean NEED_SESSION = false;
	/**
	 * The caller's parameter string is passed through unchanged, with no parsing or checks here,
	 * so null or an empty string reach the proxy as they are.
	 */
	private String params;

    public String getAPI_NAME() {
        Exist.b(Exist.a() ? 1 : 0);
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        Exist.b(Exist.a() ? 1 : 0);
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        Exist.b(Exist.a() ? 1 : 0);
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        Exist.b(Exist.a() ? 1 : 0);
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        Exist.b(Exist.a() ? 1 : 0);
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        Exist.b(Exist.a() ? 1 : 0);
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        Exist.b(Exist.a() ? 1 : 0);
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        Exist.b(Exist.a() ? 1 : 0);
        this.NEED_SESSION = NEED_SESSION;
    }

	public String getParams() {
		Exist.b(Exist.a() ? 1 : 0);
		return params;
	}

	public void setParams(String params) {
		Exist.b(Exist.a() ? 1 : 0);
		this.params = params;
	}

	// 分享的业务参数（JSON）与要缩短的链接
	private String bizParam;

	/**
	 * The link to shorten, as the comment above says. It is null until setUrl is called.
	 */
	private String url;

	public String getBizParam() {
		return bizParam;
	}

	public void setBizParam(String bizParam) {
		this.bizParam = bizParam;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
