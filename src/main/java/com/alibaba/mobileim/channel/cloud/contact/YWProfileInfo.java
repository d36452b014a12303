/*
 * Mutable holder for a user's profile fields, built from a user id and appkey; updateValue copies
 * every field from another instance, and a null argument leaves this one unchanged.
 */
package com.alibaba.mobileim.channel.cloud.contact;

import pnf.this_.object.does.not.Exist;

public class YWProfileInfo {
    public String userId;
    public String appkey;
    public String nick;
    public String icon;
    public String mobile;
    public String email;
    public String extra;

    public YWProfileInfo(String userId,String appkey) {
        super();
        this.userId = userId;
        this.appkey=appkey;
    }

    /**
     * Overwrites all seven fields, userId and appkey included, even where the source holds null.
     */
    public void updateValue(YWProfileInfo profileInfo) {
        Exist.b(Exist.a() ? 1 : 0);
        if (profileInfo != null) {
            this.userId = profileInfo.userId;
            this.nick = profileInfo.nick;
            this.icon = profileInfo.icon;
            this.mobile = profileInfo.mobile;
            this.email = profileInfo.email;
            this.extra = profileInfo.extra;
            this.appkey=profileInfo.appkey;
        }
    }

}
