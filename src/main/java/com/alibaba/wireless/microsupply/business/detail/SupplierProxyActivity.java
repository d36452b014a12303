/*
 * Shows a supplier's group-info screen. launch packs the supplier login id and group name into the
 * intent, and onCreate reads them back. getDomainModel builds one cached mtop request for the
 * group info, keyed by that login id, and the group name, when present, becomes the title. A click
 * on the bottom button opens SupplierProxyRequestWWActivity with the site, login id and hint taken
 * from the loaded response.
 */
package com.alibaba.wireless.microsupply.business.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.microsupply.BaseTitleActivity;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.detail.model.supplier.SupplierProxyDomainModel;
import com.alibaba.wireless.microsupply.business.detail.model.supplier.SupplierProxyResponse;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * SupplierProxyActivity
 * 
 */
public class SupplierProxyActivity extends BaseTitleActivity {

	private SupplierProxyDomainModel supplierProxyDomainModel;
	private String supplierLoginId;
	private String supplierGroupName;

	public static void launch(Activity activity, String supplierLoginId, String supplierGroupName) {
		Intent intent = new Intent(activity, SupplierProxyActivity.class);
		intent.putExtra("supplierLoginId", supplierLoginId);
		intent.putExtra("supplierGroupName", supplierGroupName);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate, so the fields are already set if the base
		// setup calls getCommonTitle or getDomainModel.
		supplierLoginId = getIntent().getStringExtra("supplierLoginId");
		supplierGroupName = getIntent().getStringExtra("supplierGroupName");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supplier_proxy);
	}

	@Override
	protected String getCommonTitle() {
		// A null or empty name falls back to the base title; otherwise a name such as "Gold"
		// yields "Gold身份".
		return TextUtils.isEmpty(supplierGroupName) ? super.getCommonTitle() : supplierGroupName + "身份";
	}

	@Override
	protected IDomainModel getDomainModel() {
		// The request and model are built on the first call and cached, so later calls return the
		// same instance.
		if (supplierProxyDomainModel == null) {
			MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.group" + ".getgroupinfo");
			api.put("supplierLoginId", supplierLoginId);
			api.responseClass = SupplierProxyResponse.class;
			supplierProxyDomainModel = new SupplierProxyDomainModel(api);
		}
		return supplierProxyDomainModel;
	}

	// 这里不接MtopEvent.GetSuccess
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(final ClickEvent clickEvent) {
		// Events that carry an XPath are ignored here; only a plain click on the bottom button
		// acts.
		if (TextUtils.isEmpty(clickEvent.getXPath())) {
			final View view = clickEvent.getSource();
			// 申请WW
			if (view.getId() == R.id.v_bottom_btn) {
				requestWW();
			}
		}
	}

	/**
	 * requestWW
	 */
	private void requestWW() {
		// Nothing opens until response data has been loaded into the model.
		if (supplierProxyDomainModel.supplierProxyModel.data != null) {
			SupplierProxyRequestWWActivity.launch(this, supplierProxyDomainModel.supplierProxyModel.data.wangWangSite,
			                                      supplierProxyDomainModel.supplierProxyModel.data.supplierLoginId,
			                                      supplierProxyDomainModel.supplierProxyModel.getLaunchWWHint());
		}
	}
}
