package com.alibaba.mobileim.gingko.model.tribe;

/**
 * Role of the account in a tribe, from the role names of the server.
 */
public enum YWTribeRole {
    TRIBE_HOST("host"), TRIBE_MANAGER("manager"), TRIBE_MEMBER("normal");

    private final String role;

    YWTribeRole(String role) {
        this.role = role;
    }

    public String getRole() {
        return role;
    }

    public static YWTribeRole valueOfRole(String role) {
        for (YWTribeRole r : values()) {
            if (r.role.equals(role)) {
                return r;
            }
        }
        return TRIBE_MEMBER;
    }
}
