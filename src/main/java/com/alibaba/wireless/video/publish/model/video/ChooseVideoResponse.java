package com.alibaba.wireless.video.publish.model.video;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The answer of mtop.cbu.wireless.datasource.query for the template source: one page of
 * templates and the link to more of them.
 */
public class ChooseVideoResponse extends BaseOutDo {

    private Data data;

    @Override
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements IMTOPDataObject {
        public int pageNo;
        public int totalPage;
        public String moreLinkUrl;
        public List<VideoTemplateModel> list;
    }
}
