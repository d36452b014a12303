/*
 * Request object for the end-live call: it carries the API name, version and flag fields as public
 * fields next to the videoId parameter.
 */
package com.alibaba.wireless.live.business.anchor.mtop.anchor;

import com.alibaba.wireless.user.LoginStorage;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AnchorEndLiveRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.guide.video.endlive";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = true;

    public boolean NEED_SESSION = LoginStorage.getInstance().getSid() != null;

    public String videoId;
}
