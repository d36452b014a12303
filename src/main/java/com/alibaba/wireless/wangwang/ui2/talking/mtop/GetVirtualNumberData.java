/*
 * Holds the result of the virtual number request sent by WWRequestApi.requestVirtualNumber: a
 * success flag and three strings, reached through GetVirtualNumberResponse.getData. The fields
 * have plain getters and setters with no checks, so any field the response leaves out stays null,
 * or false for success.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetVirtualNumberData implements IMTOPDataObject {

    private boolean success;
    private String originalNumber;
    private String phoneNumber;
    private String phoneProtectText;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getOriginalNumber() {
        return originalNumber;
    }

    public void setOriginalNumber(String originalNumber) {
        this.originalNumber = originalNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneProtectText() {
        return phoneProtectText;
    }

    public void setPhoneProtectText(String phoneProtectText) {
        this.phoneProtectText = phoneProtectText;
    }

}
