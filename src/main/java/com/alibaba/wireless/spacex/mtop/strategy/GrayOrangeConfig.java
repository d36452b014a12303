/*
 * Holds a gray-release config: a strategy that turns gray calls on overall, plus the business
 * groups taking part. isGrayVersion(bizGroup) is true only when the strategy reports gray and the
 * group is also listed. getGroup scans the list on each call, while getGroupsMap builds a map
 * keyed by group name once and reuses it. With no strategy or no groups, every check answers false
 * or null.
 */
package com.alibaba.wireless.spacex.mtop.strategy;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * @apiNote: Orange gray config model.
 */
public class GrayOrangeConfig implements Serializable {
    // 灰度策略
    public GrayStrategyModel         strategy;
    // 灰度的业务组
    public List<GroupIndexModel>     groups;
    // 内部缓存的 ArrayMap
    private ArrayMap<String, GroupIndexModel> grayGroupsMap;

    public GrayOrangeConfig() {}

    /**
     * 获取业务 Model 对象
     * @param bizGroup 业务名称
     * @return 分组列表中获取对应的对象
     */
    public GroupIndexModel getGroup(String bizGroup) {
        if (this.groups == null) {
            return null;
        }

        if (TextUtils.isEmpty(bizGroup)) {
            return null;
        }

        for (GroupIndexModel groupIndexModel : this.groups) {
            if (bizGroup.equals(groupIndexModel.bizGroup)) {
                return groupIndexModel;
            }
        }
        return null;
    }

    /**
     * 默认接口是否灰度调用
     */
    public boolean isGrayVersion() {
        if (strategy == null) {
            return false;
        } else {
            return strategy.isGrayVersion();
        }
    }

    public boolean isGrayVersion(String bizGroup) {
        // 先判断是否整体在灰度中
        if (!isGrayVersion()) {
            return false;
        }
        // 再判断是否业务 Group 在灰度中
        return getGroupsMap().get(bizGroup) != null;
    }

    /**
     * Built lazily on the first call and then returned as is, so later changes to groups do not
     * reach it.
     */
    public ArrayMap<String, GroupIndexModel> getGroupsMap() {
        if (this.grayGroupsMap != null) {
            return grayGroupsMap;
        }

        this.grayGroupsMap = new ArrayMap<>();
        if (groups != null) {
            for (GroupIndexModel groupIndexModel : groups) {
                grayGroupsMap.put(groupIndexModel.bizGroup, groupIndexModel);
            }
        }
        return grayGroupsMap;
    }

    @Override
    public String toString() {
        return "GrayOrangeConfig{" +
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
            // Groups are appended back to back with no separator.
            builder.append(groupIndexModel.toString());
        }
        return builder.toString();
    }
}
