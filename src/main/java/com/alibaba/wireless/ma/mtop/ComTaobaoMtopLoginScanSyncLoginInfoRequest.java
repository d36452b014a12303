/*
 * One call to the scan sync-login-info API at version 2.0. Unlike the discern and share-link
 * requests, it needs both an ECODE check and a session by default.
 * TaobaoLoginScanRequestApi.requestSyncLoginInfo sets the token and state, then passes the object
 * to the proxy. The expected response payload has no fields.
 */
package com.alibaba.wireless.ma.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class ComTaobaoMtopLoginScanSyncLoginInfoRequest implements
		IMTOPDataObject {

    private String API_NAME = "com.taobao.mtop.login.scan.syncLoginInfo";

    // 版本号
    private String VERSION = "2.0";

    // 是否需要ECODE鉴权
    private boolean NEED_ECODE = true;

    // 是否需要会话
    private boolean NEED_SESSION = true;
    /**
     * Null until set. requestSyncLoginInfo copies its token argument here without checking it.
     */
    private String token = null;
	/**
	 * Defaults to 0. requestSyncLoginInfo fills it from an int state argument widened to long.
	 */
	private long state = 0;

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

    public String getToken() {
        Exist.b(Exist.a() ? 1 : 0);
        return token;
	}

	public void setToken(String token) {
        Exist.b(Exist.a() ? 1 : 0);
        this.token = token;
	}

	public long getState() {
        Exist.b(Exist.a() ? 1 : 0);
        return state;
	}

	public void setState(long state) {
		this.state = state;
	}

}
