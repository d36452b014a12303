/*
 * Request object for the start-live call, carrying the room's title, cover, location, scheduled
 * time, code level and tags.
 */
package com.alibaba.wireless.live.business.anchor.mtop.anchor;

import com.alibaba.wireless.user.LoginStorage;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AnchorStartLiveRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.guide.video.startlive";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = true;

    /**
     * Computed when the object is created: true only if the login store holds a non-null session
     * id at that moment.
     */
    public boolean NEED_SESSION = LoginStorage.getInstance().getSid() != null;

    public String title;
    public String sourceType;
    public String coverImg;
    public String location;
    /**
     * Boxed Long, so it stays null when unset, unlike the primitive codeLevel, which defaults to
     * 0.
     */
    public Long appointmentTime;
    public int codeLevel;
    public String longAndLat;
    public String tags;

}
