/*
 * Request object for fetching the start-live tag list; it has no parameters beyond the API name,
 * version and flag fields.
 */
package com.alibaba.wireless.live.business.anchor.mtop.anchor;

import com.alibaba.wireless.user.LoginStorage;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AnchorTagListRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.guide.video.startlive.tagList";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = true;

    public boolean NEED_SESSION = LoginStorage.getInstance().getSid() != null;

}
