/*
 * Hosts the logistics company search screen, made of an input view, a history view and a seek
 * view; the latter two are reachable through getSeekView and getHistoryView. When a company is
 * picked, its search count is updated and the model goes back to the caller with
 * RESULT_CODE_CHOOSE_FROM_SEARCH. ChooseLogisticsCompanyActivity, which starts this screen, passes
 * that result on to its own broadcast, result and finish step.
 */
package com.alibaba.wireless.microsupply.business.deliver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.microsupply.BaseTitleNormalActivity;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.deliver.db.LogisticsDao;
import com.alibaba.wireless.microsupply.business.deliver.db.LogisticsModel;
import com.alibaba.wireless.microsupply.business.deliver.view.SearchLogisticsCompanyHistoryView;
import com.alibaba.wireless.microsupply.business.deliver.view.SearchLogisticsCompanyInputView;
import com.alibaba.wireless.microsupply.business.deliver.view.SearchLogisticsCompanySeekView;

public class SearchLogisticsCompanyActivity extends BaseTitleNormalActivity {

	private SearchLogisticsCompanyInputView mSearchLogisticsCompanyInputView;
	private SearchLogisticsCompanyHistoryView mSearchLogisticsCompanyHistoryView;
	private SearchLogisticsCompanySeekView mSearchLogisticsCompanySeekView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_deliver_search_logistics_company_main_view);

		mSearchLogisticsCompanyInputView = (SearchLogisticsCompanyInputView) findViewById(R.id.search_logistics_company_input_view);
		mSearchLogisticsCompanyHistoryView = (SearchLogisticsCompanyHistoryView) findViewById(R.id.search_logistics_company_history_view);
		mSearchLogisticsCompanySeekView = (SearchLogisticsCompanySeekView) findViewById(R.id.search_logistics_company_seek_view);

		/**
		 * View占位
		 */
		mSearchLogisticsCompanyInputView.setVisibility(View.VISIBLE);
		mSearchLogisticsCompanyHistoryView.setVisibility(View.VISIBLE);
		mSearchLogisticsCompanySeekView.setVisibility(View.VISIBLE);

		// The seek view ends up INVISIBLE, so it keeps its layout space but stays hidden until
		// something shows it again.
		mSearchLogisticsCompanySeekView.setVisibility(View.INVISIBLE);
	}

	/**
	 * 获取通用标题
	 */
	@Override
	protected String getCommonTitle() {
		return "检索物流公司";
	}

	public SearchLogisticsCompanySeekView getSeekView() {
		return mSearchLogisticsCompanySeekView;
	}

	public SearchLogisticsCompanyHistoryView getHistoryView() {
		return mSearchLogisticsCompanyHistoryView;
	}

	/**
	 * 通知物流公司选择
	 */
	public void updateAndNotifyLogisticCompanyChoosed(LogisticsModel logisticsModel) {
		// The count is updated here, before returning, so the choice is recorded even though only
		// the caller broadcasts it.
		LogisticsDao.instance().updateSearchCount(logisticsModel);
		Intent intent = new Intent();
		intent.putExtra(ChooseLogisticsCompanyActivity.LogisticsConstant.KEY_CHOOSED_LOGISTICS_COMPANY,
				logisticsModel);
		doNotifyLogisticCompanyChoosed(intent);
	}

	/**
	 * Unlike the chooser's version, nothing is broadcast here; the caller's onActivityResult
	 * accepts this result code only with non-null data.
	 */
	public void doNotifyLogisticCompanyChoosed(Intent intent) {
		
		setResult(ChooseLogisticsCompanyActivity.LogisticsConstant.RESULT_CODE_CHOOSE_FROM_SEARCH, intent);
		finish();
	}

}
