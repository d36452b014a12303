/*
 * Model for relation data carried in an MTOP response; shouldSendMsg decides from two of its
 * fields whether a message should go out.
 */
package com.alibaba.wireless.microsupply.common.nav.relation;

import android.text.TextUtils;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Relation  implements IMTOPDataObject {
    public String success;
    public String wwMessage;
    public String supplierLoginId;
    public String wangWangSite;

    /**
     * True only when supplierLoginId and wwMessage are both non-null and non-empty, so a null or
     * empty value in either gives false.
     */
    public boolean shouldSendMsg() {
        return !TextUtils.isEmpty(this.supplierLoginId) && !TextUtils.isEmpty(this.wwMessage);
    }
}
