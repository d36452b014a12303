/*
 * Plain mutable holder for a member's id, login id, company name, mobile number and email. Every
 * field starts null, and setters store values as given, with no checks or trimming. Nothing
 * derives one field from another, so callers must null-check each one before use.
 */
package com.alibaba.wireless.common.user.mobile.data.b2b;

/**
 * The 1688 member fields of a session (its "1688ext" entry).
 */
public class B2BMemberModel {
    private String memberId;
    private String loginId;
    private String companyName;
    private String mobile;
    private String email;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
