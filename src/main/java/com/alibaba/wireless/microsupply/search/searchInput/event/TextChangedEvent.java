package com.alibaba.wireless.microsupply.search.searchInput.event;

/**
 * Posted on the search page's bus when the text of the search input changes.
 */
public class TextChangedEvent {

    public String text;

    public TextChangedEvent(String text) {
        this.text = text;
    }
}
