/*
 * Request object for version 3.0 of the live-detail call, taking the same liveId and creatorId as
 * the 2.0 request.
 */
package com.alibaba.wireless.live.business.anchor.mtop.anchor;

import com.alibaba.wireless.user.LoginStorage;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AnchorLiveDetailNewRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.guide.video.liveDetail";

    public String VERSION = "3.0";

    public boolean NEED_ECODE = true;

    public boolean NEED_SESSION = LoginStorage.getInstance().getSid() != null;

    public String liveId;

    public String creatorId;
}
