package com.alibaba.wireless.spacex.mtop.config;

import com.alibaba.fastjson.JSON;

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
        for (Map.Entry<String, List<ConfigModel>> entry : configsByGroup().entrySet()) {
            List<ConfigDataModel> models = new ArrayList<>();
            for (ConfigModel model : entry.getValue()) {
                if (model.bizGroup == null) {
                    model.bizGroup = entry.getKey();
                }
                models.add(new ConfigDataModel(model));
            }
            result.put(entry.getKey(), models);
        }
        return result;
    }

    /**
     * A full page (pageSize configs) means another page may follow.
     */
    public boolean hasNext(int pageSize) {
        int count = 0;
        for (List<ConfigModel> list : configsByGroup().values()) {
            count += list.size();
        }
        return count >= pageSize;
    }

    /**
     * The answer's lists, items read as ConfigModel whichever form the parser left them in.
     */
    private Map<String, List<ConfigModel>> configsByGroup() {
        Map<String, List<ConfigModel>> groups = new HashMap<>();
        if (data == null) {
            return groups;
        }
        for (Map.Entry<String, ?> entry : ((Map<String, ?>) data).entrySet()) {
            List<ConfigModel> list = new ArrayList<>();
            if (entry.getValue() instanceof List) {
                for (Object item : (List<?>) entry.getValue()) {
                    list.add(item instanceof ConfigModel ? (ConfigModel) item
                            : JSON.parseObject(JSON.toJSONString(item), ConfigModel.class));
                }
            }
            groups.put(entry.getKey(), list);
        }
        return groups;
    }
}
