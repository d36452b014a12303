package com.alibaba.wireless.microsupply.search.db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One user's searches in a time span: the time of each search, how often each keyword was searched and the count of
 * all searches. Written out as JSON.
 */
public class SearchHistoryData {

    private String userId;

    private List<String> searchTime = new ArrayList<>();

    private HashMap<String, Integer> searchData = new HashMap<>();

    private int totalCount;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<String> getSearchTime() {
        return searchTime;
    }

    public void setSearchTime(List<String> searchTime) {
        this.searchTime = searchTime;
    }

    public HashMap<String, Integer> getSearchData() {
        return searchData;
    }

    public void setSearchData(HashMap<String, Integer> searchData) {
        this.searchData = searchData;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
