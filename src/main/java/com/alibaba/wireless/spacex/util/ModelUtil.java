package com.alibaba.wireless.spacex.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.mtop.config.ConfigDataModel;
import com.alibaba.wireless.spacex.mtop.config.ConfigModel;
import com.alibaba.wireless.spacex.mtop.strategy.GroupIndexModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelUtil {

    /**
     * Parses the bundled config, {"bizGroup": [config, ...], ...}, into cache models by group.
     * Returns null when the text is no JSON object.
     */
    public static Map<String, List<ConfigDataModel>> parseDefaltConfig(String bizData) {
        JSONObject groups = JSON.parseObject(bizData);
        if (groups == null) {
            return null;
        }
        Map<String, List<ConfigDataModel>> result = new HashMap<>();
        for (String group : groups.keySet()) {
            List<ConfigModel> configs = JSON.parseArray(groups.getString(group), ConfigModel.class);
            List<ConfigDataModel> models = new ArrayList<>();
            if (configs != null) {
                for (ConfigModel model : configs) {
                    if (model.bizGroup == null) {
                        model.bizGroup = group;
                    }
                    models.add(new ConfigDataModel(model));
                }
            }
            result.put(group, models);
        }
        return result;
    }

    public static GroupIndexModel findIndexModel(List<GroupIndexModel> groups, String bizGroup) {
        if (groups == null || bizGroup == null) {
            return null;
        }
        for (GroupIndexModel model : groups) {
            if (bizGroup.equals(model.bizGroup)) {
                return model;
            }
        }
        return null;
    }
}
