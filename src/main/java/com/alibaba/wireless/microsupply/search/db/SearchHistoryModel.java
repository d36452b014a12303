package com.alibaba.wireless.microsupply.search.db;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history of a time span (a prefix of the search times), one entry per user.
 */
public class SearchHistoryModel {

    private String time;

    private List<SearchHistoryData> data = new ArrayList<>();

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<SearchHistoryData> getData() {
        return data;
    }

    public void setData(List<SearchHistoryData> data) {
        this.data = data;
    }
}
