/*
 * Phone contact entry for the contacts widget, holding a name, login id, number and common-use
 * count, and copyable through clone or cloneModel.
 */
package com.alibaba.wireless.wangwang.model;

import com.alibaba.wireless.wangwang.ui2.widget.contacts.BaseContactsModel;

public class MobileModel extends BaseContactsModel implements Cloneable {

    private String contactName;
    private String loginId;
    private String mobileNumber;
    private int commonUse;

    @Override
    public Object clone() throws CloneNotSupportedException {

        return cloneModel();
    }

    public String getContactName() {

        return contactName;
    }

    public void setContactName(String contactName) {

        this.contactName = contactName;
    }

    public String getLoginId() {

        return loginId;
    }

    public void setLoginId(String loginId) {

        this.loginId = loginId;
    }

    public String getMobileNumber() {

        return mobileNumber;
    }

    public void setMobileNumber(String number) {

        this.mobileNumber = number;
    }

    public int getCommonUse() {

        return commonUse;
    }

    public void setCommonUse(int commonUse) {

        this.commonUse = commonUse;
    }

    /**
     * Copies fields through the superclass clone. If that throws CloneNotSupportedException, the
     * stack trace is printed and a fresh MobileModel with no field values is returned instead, so
     * the exception never reaches the caller.
     */
    public MobileModel cloneModel() {

        MobileModel clone = null;
        try {
            clone = (MobileModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            clone = new MobileModel();
        }
        return clone;
    }

}
