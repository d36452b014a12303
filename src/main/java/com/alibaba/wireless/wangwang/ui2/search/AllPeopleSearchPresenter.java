/*
 * Presenter for the all-contacts search type; it only plugs in AllPeopleSearchModel.
 */
package com.alibaba.wireless.wangwang.ui2.search;

public class AllPeopleSearchPresenter extends SearchPresenter {

	public AllPeopleSearchPresenter(ISearchView searchView) {
		super(searchView);
	}

	@Override
	public ISearchModel createModel() {
		return new AllPeopleSearchModel();
	}

}
