/*
 * Carries one page of a supplier's messages as BuesinessDetailModel entries. The list stays null
 * until setModelList is called, so readers should expect null as well as an empty list.
 */
package com.alibaba.wireless.wangwang.ui2.push.mtop.response;

/**
 * A page of a supplier's messages.
 */
public class GetMessageInfoListData implements mtopsdk.mtop.domain.IMTOPDataObject {
    private java.util.List<com.alibaba.wireless.wangwang.ui2.push.model.BuesinessDetailModel> modelList;

    public java.util.List<com.alibaba.wireless.wangwang.ui2.push.model.BuesinessDetailModel> getModelList() {
        return modelList;
    }

    public void setModelList(java.util.List<com.alibaba.wireless.wangwang.ui2.push.model.BuesinessDetailModel> modelList) {
        this.modelList = modelList;
    }
}
