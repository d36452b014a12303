/*
 * Plain serializable holder for a paged material query: type, optional template and category ids
 * (boxed so they can be null), channel code, page number and page size.
 */
package com.taobao.taopai.business.request.material.data;

import java.io.Serializable;

public class MaterialDataRequestParam implements Serializable {
    /**
     * Keeping this value fixed lets serialized instances stay readable after the class is
     * recompiled.
     */
    private static final long serialVersionUID = 2638440041539678331L;
    public int                materialType;
    public Long               templateId;
    public Long               categoryId;
    public String             channelCode;
    public int                currentPage;
    public int                pageSize;


    public MaterialDataRequestParam(int materialType, Long templateId, Long categoryId,
                                    String channelCode, int currentPage, int pageSize) {
        this.materialType = materialType;
        this.templateId = templateId;
        this.categoryId = categoryId;
        this.channelCode = channelCode;
        this.currentPage = currentPage;
        this.pageSize = pageSize;
    }


}
