package com.alibaba.wireless.spacex.mtop.strategy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One biz group of the Orange config, and, once synced, the index of the data keys cached for it.
 */
public class GroupIndexModel implements Serializable {

    public String bizGroup;
    public int requestGroup;
    public long timeStamp;
    public String type = "";
    public String url = "";
    public String mtop = "";
    public String version = "";
    public List<String> dataKeyList;

    public void addDataKey(String dataKey) {
        if (dataKeyList == null) {
            dataKeyList = new ArrayList<>();
        }
        if (!dataKeyList.contains(dataKey)) {
            dataKeyList.add(dataKey);
        }
    }

    @Override
    public String toString() {
        return "GroupIndexModel{bizGroup='" + bizGroup + "', requestGroup=" + requestGroup + ", timeStamp=" + timeStamp
                + ", dataKeyList=" + dataKeyList + "}";
    }
}
