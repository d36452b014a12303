/*
 * The server's answer to the logistics query; data maps each group letter to that group's
 * companies.
 */
package com.alibaba.wireless.microsupply.business.deliver.mtop;

import com.alibaba.wireless.microsupply.business.deliver.db.LogisticsModel;

import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * The logistics companies by group letter ("A" to "Z").
 */
public class MtopAlibabaWirelessMicrosupplyLogisticsQueryResponse extends BaseOutDo {
    /**
     * Keyed by letter with the companies as values; null until set.
     */
    private HashMap<String, List<LogisticsModel>> data;

    @Override
    public HashMap<String, List<LogisticsModel>> getData() {
        return this.data;
    }

    public void setData(HashMap<String, List<LogisticsModel>> data) {
        this.data = data;
    }
}
