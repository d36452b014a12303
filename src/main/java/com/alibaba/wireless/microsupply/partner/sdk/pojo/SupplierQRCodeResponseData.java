/*
 * Holds the supplier QR code payload in private fields behind getters and setters: the supplier
 * code, an introducer-permission flag, the agent count and a list of income tabs. Each tab is a
 * GmvListBean that pairs a title with an amount. Until set, the fields keep Java defaults: null,
 * false and 0.
 */
package com.alibaba.wireless.microsupply.partner.sdk.pojo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SupplierQRCodeResponseData implements IMTOPDataObject {

    /**
     * 供应商code
     */
    private String supplierCode;
    /**
     * 是否有介绍人权限
     */
    private boolean hasIntroducerAuth;

    /**
     * 档口所有名下代理
     */
    private int wgAgentCount;

    /**
     * 档口收益tab列表（本月 上月 总收益）
     */
    private List<GmvListBean> gmvList;

    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public boolean getHasIntroducerAuth() {
        return hasIntroducerAuth;
    }

    public void setHasIntroducerAuth(boolean hasIntroducerAuth) {
        this.hasIntroducerAuth = hasIntroducerAuth;
    }

    public int getWgAgentCount() {
        return wgAgentCount;
    }

    public void setWgAgentCount(int wgAgentCount) {
        this.wgAgentCount = wgAgentCount;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * object.
     */
    public List<GmvListBean> getGmvList() {
        return gmvList;
    }

    public void setGmvList(List<GmvListBean> gmvList) {
        this.gmvList = gmvList;
    }

    /**
     * Static nested, so it can be built without an enclosing SupplierQRCodeResponseData instance.
     * There is one instance per income tab in gmvList.
     */
    public static class GmvListBean {
        /**
         * tab收入
         */
        private double gmv;
        /**
         * tab标题
         */
        private String tabTitle;

        public double getGmv() {
            return gmv;
        }

        public void setGmv(double gmv) {
            this.gmv = gmv;
        }

        public String getTabTitle() {
            return tabTitle;
        }

        public void setTabTitle(String tabTitle) {
            this.tabTitle = tabTitle;
        }
    }
}
