/*
 * One call to the scan discern API: a fixed name, version 2.0, no ECODE check and no session. It
 * also carries the scanned info text and a numeric type. TaobaoLoginScanRequestApi.requestDiscern
 * fills info and type, then passes the object to the proxy along with the discern response class.
 */
package com.alibaba.wireless.ma.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class ComTaobaoMtopLoginScanDiscernRequest implements IMTOPDataObject{

    private String API_NAME = "com.taobao.mtop.login.scan.discern";

    // 版本号
    private String VERSION = "2.0";

    // 是否需要ECODE鉴权
    private boolean NEED_ECODE = false;

    // 是否需要会话，缺省false
    private boolean NEED_SESSION = false;
    /**
     * Defaults to 0. requestDiscern widens its int argument into this long, so values set that way
     * stay within int range.
     */
    private long type = 0L;
    /**
     * Null until setInfo is called. requestDiscern copies its info argument here unchanged.
     */
    private String info = null;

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

    public long getType() {
        Exist.b(Exist.a() ? 1 : 0);
        return type;
	}

	public void setType(long type) {
		this.type = type;
	}

	public String getInfo() {
        Exist.b(Exist.a() ? 1 : 0);
        return info;
	}

	public void setInfo(String info) {
        Exist.b(Exist.a() ? 1 : 0);
        this.info = info;
	}

}
