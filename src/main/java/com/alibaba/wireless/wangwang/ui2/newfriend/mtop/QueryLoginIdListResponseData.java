package com.alibaba.wireless.wangwang.ui2.newfriend.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the account lookup of phone numbers: one entry per number.
 */
public class QueryLoginIdListResponseData implements IMTOPDataObject {
    public List<MobileContactData> dataModel;

    public List<MobileContactData> getDataModel() {
        return dataModel;
    }

    public void setDataModel(List<MobileContactData> dataModel) {
        this.dataModel = dataModel;
    }
}
