/*
 * Holds the full-release config: a strategy whose isAll flag decides whether every call takes the
 * full path, and the business groups it covers. The groups come either from Orange or from default
 * JSON through initWithDefaultConf. getGroupsMap keys the groups by name for lookup.
 */
package com.alibaba.wireless.spacex.mtop.strategy;

import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

/**
 * @apiNote: Orange config.
 */
public class OnlineOrangeConfig implements Serializable {
    // 全量策略
    public OnlineStrategyModel strategy;
    // 全量的业务组
    public List<GroupIndexModel> groups;
    // 内部缓存的 ArrayMap
    private ArrayMap<String, GroupIndexModel> onlineGroupsMap;

    /**
     * 用默认的 json 数据初始化业务组，并使用默认策略
     */
    public void initWithDefaultConf(String json) {
        // The JSON must be an array of group objects, and the strategy is reset to a fresh default
        // instance.
        groups = JSON.parseArray(json, GroupIndexModel.class);
        strategy = new OnlineStrategyModel();
    }

    /**
     * Built once on the first call, and later changes to groups are not reflected; with duplicate
     * bizGroup names the later group wins.
     */
    public ArrayMap<String, GroupIndexModel> getGroupsMap() {
        if (this.onlineGroupsMap != null) {
            return onlineGroupsMap;
        }
        this.onlineGroupsMap = new ArrayMap<>();
        if (groups != null) {
            for (GroupIndexModel groupIndexModel : groups) {
                onlineGroupsMap.put(groupIndexModel.bizGroup, groupIndexModel);
            }
        }
        return onlineGroupsMap;
    }

    public boolean isAllStrategy() {
        if (strategy == null) {
            return false;
        } else {
            // Only the exact string "true" counts, so "TRUE", "1" or null all give false.
            return "true".equals(strategy.isAll);
        }
    }

    @Override
    public String toString() {
        return "OnlineOrangeConfig{" +
                "strategy=" + strategy +
                ", groups=" + getGroupsString() +
                '}';
    }

    private String getGroupsString() {
        if (groups == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        for (GroupIndexModel groupIndexModel : groups) {
            builder.append(groupIndexModel.toString());
        }
        return builder.toString();
    }
}
