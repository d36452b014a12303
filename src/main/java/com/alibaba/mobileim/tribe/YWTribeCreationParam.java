/*
 * Holds the settings a tribe is created with, passed as one object to createTribe. Kind, name,
 * notice and first members are plain get/set fields.
 */
package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;

import java.util.ArrayList;
import java.util.List;

/**
 * What a new tribe is made with: kind, name, notice and first members.
 */
public class YWTribeCreationParam {

    /**
     * Defaults to a chatting tribe when no kind is set.
     */
    private YWTribeType tribeType = YWTribeType.CHATTING_TRIBE;
    /**
     * Name and notice stay null until set.
     */
    private String tribeName;
    private String notice;
    /**
     * Starts empty rather than null, so getUsers can be added to directly.
     */
    private List<String> users = new ArrayList<String>();

    public YWTribeType getTribeType() {
        return tribeType;
    }

    public void setTribeType(YWTribeType tribeType) {
        this.tribeType = tribeType;
    }

    public String getTribeName() {
        return tribeName;
    }

    public void setTribeName(String tribeName) {
        this.tribeName = tribeName;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public List<String> getUsers() {
        // Returns the live list, not a copy, so changes through it reach this object.
        return users;
    }

    public void setUsers(List<String> users) {
        // Replaces the list outright and accepts null.
        this.users = users;
    }
}
