/*
 * Presenter for the common search type, plugging CommonSearchModel into the SearchPresenter base.
 */
package com.alibaba.wireless.wangwang.ui2.search;

/**
 * 普通查询 包括所有列表
 */
public class CommonSearchPresenter extends SearchPresenter {

	public CommonSearchPresenter(ISearchView searchView) {
		super(searchView);
	}

	@Override
	public ISearchModel createModel() {
		return new CommonSearchModel();
	}

	
}
