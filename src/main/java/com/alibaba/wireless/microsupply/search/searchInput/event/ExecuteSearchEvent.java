package com.alibaba.wireless.microsupply.search.searchInput.event;

/**
 * Posted on the search page's bus to run a search for a keyword; spm tells where it was started.
 */
public class ExecuteSearchEvent {

    public String searchContent;

    public String spm;

    public ExecuteSearchEvent(String searchContent, String spm) {
        this.searchContent = searchContent;
        this.spm = spm;
    }
}
