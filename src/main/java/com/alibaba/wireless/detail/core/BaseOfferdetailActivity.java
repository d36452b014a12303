/*
 * Base screen that runs a fixed startup sequence and reacts to the outcome of one network request.
 * onCreate checks the launch through handleIntent, sets the layout, lets a subclass build views,
 * attaches an adapter and then starts a fetch through DataFetcher with this activity as the
 * callback. Each fetch callback is forwarded to an empty show or dismiss hook, so subclasses
 * decide how the screen looks for loading, no network, no data, errors and results.
 */
package com.alibaba.wireless.detail.core;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.core.component.BaseOfferAdapter;
import com.alibaba.wireless.detail.core.manager.ComponentManager;
import com.alibaba.wireless.detail.core.net.DataFetcher;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetResult;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BaseOfferdetailActivity<T extends IMTOPDataObject> extends BaseLimitCountActivity
		implements DataFetcher.RequestCallback<T> {
	protected RecyclerView mRecyclerView;
	protected BaseOfferAdapter mAdapter;
	private ComponentManager mComponentManager;
	private List<BaseComponet> mComponents;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When handleIntent returns false the activity finishes before any layout is set or
		// request is made, so later steps can assume the launch was accepted.
		if (!handleIntent(savedInstanceState)) {
			finish();
			return;
		}
		setContentView(getLayoutId());
		// initView must run before init because init calls setAdapter on mRecyclerView, so a
		// subclass has to assign that field here.
		initView();
		init();
		loadData();
	}

	protected void initView() {

	}

	protected boolean handleIntent(Bundle savedInstanceState) {
		return true;
	}

	protected int getLayoutId() {
		return 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected void init() {
		mAdapter = createAdapter();
		mRecyclerView.setAdapter(mAdapter);
		mComponentManager = new ComponentManager(mActivity);
	}

	protected BaseOfferAdapter createAdapter() {
		return new BaseOfferAdapter(null);
	}

	protected void loadData() {
		DataFetcher.fetchData(getMtopApi(), this);
	}

	protected MtopApi getMtopApi() {
		return null;
	}

	@Override
	public void onStartLoading() {
		showLoading();
	}

	protected void showLoading() {

	}

	protected void dismissLoading() {

	}

	@Override
	public void onNoNet() {
		showNoNet();
	}

	protected void showNoNet() {

	}

	@Override
	public void onNoData() {
		showNoData();
	}

	protected void showNoData() {

	}

	@Override
	public void onFaile(String errCode, String errDescription) {
		showError(errCode, errDescription);
	}

	protected void showError(String errCode, String errDescription) {

	}

	@Override
	public void onUIDataArrive(T data) {
		// Only the result path clears the loading indicator here; the no-network, no-data and
		// failure hooks leave that to subclasses.
		dismissLoading();
	}

	@Override
	public void onThreadDataArrive(NetResult result, T data) {

	}

	protected void initViews(ViewGroup container) {

	}

	protected List<BaseComponet> parseComponents(T result) {
		return null;
	}

}
