/*
 * Request object for version 2.0 of the live-detail call, keyed by liveId and creatorId.
 */
package com.alibaba.wireless.live.business.anchor.mtop.anchor;

import com.alibaba.wireless.user.LoginStorage;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AnchorLiveDetailRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.guide.video.liveDetail";

    public String VERSION = "2.0";

    public boolean NEED_ECODE = true;

    /**
     * Set when the object is constructed, from whether a session id exists at that moment.
     */
    public boolean NEED_SESSION = LoginStorage.getInstance().getSid() != null;

    public String liveId;

    public String creatorId;
}
