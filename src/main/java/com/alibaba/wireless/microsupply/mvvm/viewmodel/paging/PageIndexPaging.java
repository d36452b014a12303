/*
 * Pages by a numeric counter: refresh always requests page "1", load-more requests the counter,
 * and each processData call advances it. From the default start of 1, one processed response makes
 * load-more ask for "2".
 */
package com.alibaba.wireless.microsupply.mvvm.viewmodel.paging;

public class PageIndexPaging<Item,Data> implements IPaging<Item,Data> {
    private int page = 1;

    public PageIndexPaging() {
    }

    public PageIndexPaging(int page) {
        this.page = page;
    }

    @Override
    public void processItem(Item origin, Item result) {

    }

    @Override
    public void processData(Data data) {
        page++;
    }

    @Override
    public String getRefreshPage() {
        return "1";
    }

    @Override
    public String getLoadMorePage() {
        return String.valueOf(page);
    }

    @Override
    public boolean endPaging() {
        return true;
    }
}
