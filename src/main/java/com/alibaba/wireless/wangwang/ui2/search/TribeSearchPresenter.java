/*
 * Binds the generic search presenter to TribeSearchModel, so searches run over the locally stored
 * tribe list.
 */
package com.alibaba.wireless.wangwang.ui2.search;

public class TribeSearchPresenter extends SearchPresenter {
    public TribeSearchPresenter(ISearchView iSearchView) {
        super(iSearchView);

    }

    @Override
    public ISearchModel createModel() {
        return new TribeSearchModel();
    }

}
