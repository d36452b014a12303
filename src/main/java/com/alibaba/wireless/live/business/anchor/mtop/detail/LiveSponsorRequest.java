/*
 * Request object for the sponsor query, keyed by creatorId, with the session flag fixed to true.
 */
package com.alibaba.wireless.live.business.anchor.mtop.detail;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveSponsorRequest implements IMTOPDataObject {

    private String API_NAME = "mtop.taobao.live.querysponsor";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = true;

    private boolean NEED_SESSION = true;

    public String creatorId;
}
