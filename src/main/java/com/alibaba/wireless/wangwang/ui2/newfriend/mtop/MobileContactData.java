/*
 * Holds one phone number from the account lookup, the 1688 login id and Taobao nick found for it,
 * and a common-use flag for each account. Callers use has1688Account or hasTaobaoAccount to learn
 * whether an account exists, rather than testing the strings themselves.
 */
package com.alibaba.wireless.wangwang.ui2.newfriend.mtop;

import android.text.TextUtils;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * A phone number of the address book as the server knows it: its 1688 and Taobao accounts and whether each is in
 * common use.
 */
public class MobileContactData implements IMTOPDataObject {
    private String mobile;
    private String cbuLoginId;
    private String taoBaoNick;
    /**
     * Both flags are false until set, so a number the server said nothing about counts as not in
     * common use.
     */
    private boolean commonUse1688;
    private boolean commonUseTB;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCbuLoginId() {
        return cbuLoginId;
    }

    public void setCbuLoginId(String cbuLoginId) {
        this.cbuLoginId = cbuLoginId;
    }

    public String getTaoBaoNick() {
        return taoBaoNick;
    }

    public void setTaoBaoNick(String taoBaoNick) {
        this.taoBaoNick = taoBaoNick;
    }

    public boolean commonUse1688() {
        return commonUse1688;
    }

    public void setCommonUse1688(boolean commonUse1688) {
        this.commonUse1688 = commonUse1688;
    }

    public boolean commonUseTB() {
        return commonUseTB;
    }

    public void setCommonUseTB(boolean commonUseTB) {
        this.commonUseTB = commonUseTB;
    }

    /**
     * Only a login id that is neither null nor empty counts, so null and "" both give false.
     */
    public boolean has1688Account() {
        return !TextUtils.isEmpty(cbuLoginId);
    }

    /**
     * Uses the same test on the nick as has1688Account uses on the login id.
     */
    public boolean hasTaobaoAccount() {
        return !TextUtils.isEmpty(taoBaoNick);
    }
}
