// Stand-in for the UC web view SDK (not served): a copy of the web view's history.
package com.uc.webview.export;

public class WebBackForwardList {
    private final android.webkit.WebBackForwardList list;

    WebBackForwardList(android.webkit.WebBackForwardList list) {
        this.list = list;
    }

    public WebHistoryItem getItemAtIndex(int index) {
        if (list == null || index < 0 || index >= list.getSize()) {
            return null;
        }
        android.webkit.WebHistoryItem item = list.getItemAtIndex(index);
        return item == null ? null : new WebHistoryItem(item.getUrl(), item.getTitle());
    }
}
