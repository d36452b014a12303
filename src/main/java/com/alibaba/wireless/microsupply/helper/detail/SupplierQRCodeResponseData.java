/*
 * Holds the QR code query payload: the supplier code, an introducer authorization flag, an agent
 * count and a list of GMV entries with tab titles. Fields missing from the response keep their
 * Java defaults of null, false or 0.
 */
package com.alibaba.wireless.microsupply.helper.detail;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SupplierQRCodeResponseData implements IMTOPDataObject {

    private String supplierCode;
    private boolean hasIntroducerAuth;
    private int wgAgentCount;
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
     * Null when the response has no list, so check it before iterating.
     */
    public List<GmvListBean> getGmvList() {
        return gmvList;
    }

    public void setGmvList(List<GmvListBean> gmvList) {
        this.gmvList = gmvList;
    }

    /**
     * One GMV entry: an amount paired with the title of the tab it is shown under.
     */
    public static class GmvListBean {
        private double gmv;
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
