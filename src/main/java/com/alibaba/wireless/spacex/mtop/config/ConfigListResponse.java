package com.alibaba.wireless.spacex.mtop.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Answer of the sync config list API: the configs of one page, grouped by biz group.
 */
public class ConfigListResponse extends BaseOutDo {

    private ConfigListResponseData data;

    public void setData(ConfigListResponseData data) {
        this.data = data;
    }

    /**
     * The page's configs by biz group, as cache models.
     */
    @Override
    public Map<String, List<ConfigDataModel>> getData() {
        Map<String, List<ConfigDataModel>> result = new HashMap<>();
        if (data == null) {
            return result;
        }
        for (Map.Entry<String, ConfigModelList> entry : data.entrySet()) {
            List<ConfigDataModel> models = new ArrayList<>();
            if (entry.getValue() != null) {
                for (ConfigModel model : entry.getValue()) {
                    if (model.bizGroup == null) {
                        model.bizGroup = entry.getKey();
                    }
                    models.add(new ConfigDataModel(model));
                }
            }
            result.put(entry.getKey(), models);
        }
        return result;
    }

    /**
     * A full page (pageSize configs) means another page may follow.
     */
    public boolean hasNext(int pageSize) {
        if (data == null) {
            return false;
        }
        int count = 0;
        for (ConfigModelList list : data.values()) {
            if (list != null) {
                count += list.size();
            }
        }
        return count >= pageSize;
    }
}
