package com.alibaba.mobileim.gingko.model.tribe;

/**
 * A member of a tribe.
 */
public interface YWTribeMember {

    String getUserId();

    String getAppKey();

    String getTribeNick();

    String getShowName();

    String getAvatarPath();

    /** 1 host, 2 manager, 4 normal member. */
    int getTribeRole();
}
