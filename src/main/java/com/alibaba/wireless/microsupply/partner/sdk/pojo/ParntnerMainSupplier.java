/*
 * Holds one supplier row of the partner main payload. Its supplierLoginId is the value that
 * getParntnerSupplier and getSupplierQRCode take as their argument.
 */
package com.alibaba.wireless.microsupply.partner.sdk.pojo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ParntnerMainSupplier implements IMTOPDataObject {
    /**
     * 供应商登陆id
     */
    public String supplierLoginId;

    public String companyName;
    /**
     * 合作开始时间
     */
    public long cooperationStartTime;
    /**
     * 供应商头像
     */
    public String supplierIcon;

}
