/*
 * Holds the data part of the offer detail mtop response: the result and filter models, two
 * PageConfigDO configurations (one for the offer page and one for the distribute page), the
 * OfferDataModel and the raw response bytes. It has only plain getters and setters with no checks.
 * Every field is null until its setter runs, and getters return the stored references as they are.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.pojo;

import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.OfferDataModel;
import com.alibaba.wireless.roc.model.PageConfigDO;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * offer detail mtop response data
 */

public class OfferDetailData implements IMTOPDataObject {

    private OfferResultModel resultModel;
    private OfferFilterModel offerFilterModel;
    private PageConfigDO offerPageConfig;
    private PageConfigDO distributePageConfig;
    private OfferDataModel dataModel;
    /**
     * Raw response bytes as passed to setOriginalData; the array is stored, not copied, so later
     * writes to it by the caller show through here.
     */
    private byte[] originalData;


    public byte[] getOriginalData() {
        return originalData;
    }

    public void setOriginalData(byte[] originalData) {
        this.originalData = originalData;
    }

    public OfferResultModel getResultModel() {
        return resultModel;
    }

    public void setResultModel(OfferResultModel resultModel) {
        this.resultModel = resultModel;
    }

    public OfferFilterModel getOfferFilterModel() {
        return offerFilterModel;
    }

    public void setOfferFilterModel(OfferFilterModel offerFilterModel) {
        this.offerFilterModel = offerFilterModel;
    }

    public PageConfigDO getOfferPageConfig() {
        return offerPageConfig;
    }

    public void setOfferPageConfig(PageConfigDO offerPageConfig) {
        this.offerPageConfig = offerPageConfig;
    }

    public PageConfigDO getDistributePageConfig() {
        return distributePageConfig;
    }

    public void setDistributePageConfig(PageConfigDO distributePageConfig) {
        this.distributePageConfig = distributePageConfig;
    }

    public OfferDataModel getDataModel() {
        return dataModel;
    }

    public void setDataModel(OfferDataModel dataModel) {
        this.dataModel = dataModel;
    }
}
