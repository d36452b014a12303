/*
 * Shows a supplier's goods categories in an expandable list and opens the goods page for whichever
 * category is tapped. The supplier login id comes from the launching intent, is used for the
 * category query and is passed on to every goods page. The query result is applied through
 * Handler_, which switches between loading, no-data and list views. Every tap, including on the
 * no-data view, ends in gotoClazzifyGoods.
 */
package com.alibaba.wireless.microsupply.business.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.wireless.microsupply.BaseTitleNormalActivity;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.detail.clazzify.SupplierClazzifyAdapter;
import com.alibaba.wireless.microsupply.helper.detail.SupplierClazzifyResponse;
import com.alibaba.wireless.microsupply.supplier.detail.helper.SupplierClazzifyResponseData;
import com.alibaba.wireless.microsupply.helper.detail.SupplierHelper;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

public class SupplierClazzifyActivity extends BaseTitleNormalActivity {
	private String supplierLoginId;
	private View noDataView;
	private View loadingView;
	private ExpandableListView mExpandableListView;
	private SupplierClazzifyAdapter mSupplierClazzifyAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before loadData runs, since the query and every later goods page use it.
		supplierLoginId = getIntent().getStringExtra("supplierLoginId");
		setContentView(R.layout.activity_supplier_classify);
		noDataView = findViewById(R.id.no_data_view);
		// Even with no categories, tapping here opens the all-goods page with catId 0.
		noDataView.findViewById(R.id.ll_clazzify).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoClazzifyGoods("全部商品", 0);
			}
		});
		loadingView = findViewById(R.id.loading_view);
		mExpandableListView = (ExpandableListView) findViewById(R.id.supplier_clazzify_list);
		// Null removes the default expand arrow from the groups.
		mExpandableListView.setGroupIndicator(null);
		mSupplierClazzifyAdapter = new SupplierClazzifyAdapter(this, new SupplierClazzifyAdapter.SupplierClazzifyCallBack() {
			@Override
			public void clickGroupCallBack(int position,SupplierClazzifyResponseData.ResultBean group) {
				// the first group stands for all goods
				if (group != null && position > 0) {
					// Only a non-null group after the first opens its own category. Position 0 or
					// a null group falls back to all goods with catId 0, so tapping group 2 opens
					// its own name and id.
					gotoClazzifyGoods(group.getCatName(), group.getCatId());
				} else {
					gotoClazzifyGoods("全部商品", 0);
				}
			}

			@Override
			public void clickChildCallBack(int position,SupplierClazzifyResponseData.ResultBean.ChildrenBean child) {
				// The child is used without a null check.
				gotoClazzifyGoods(child.getCatName(), child.getCatId());
			}
		});
		mExpandableListView.setAdapter(mSupplierClazzifyAdapter);
		loadData();
	}

	@Override
	protected String getCommonTitle() {
		return "商品分类";
	}

	private void loadData() {
		// Stays visible until the success or failure branch hides it.
		loadingView.setVisibility(View.VISIBLE);
		SupplierHelper.clazzifyQueryCats(supplierLoginId, new SupplierHelper.SupplierCallBack() {
			@Override
			public void success(final Object data) {
				// Views are changed only inside the posted runnable, never directly in the
				// callback.
				Handler_.getInstance().post(new Runnable() {
					@Override
					public void run() {
						// A null response, null data, null result or an empty result list all lead
						// to the no-data state.
						if (data != null && ((SupplierClazzifyResponse) data).getData() != null && ((SupplierClazzifyResponse) data).getData().getResult() != null && ((SupplierClazzifyResponse) data).getData().getResult().size() > 0) {
							if (mSupplierClazzifyAdapter != null) {
								mSupplierClazzifyAdapter.setSupplierClazzifyData(((SupplierClazzifyResponse) data).getData());
							}
							noDataView.setVisibility(View.GONE);
							loadingView.setVisibility(View.GONE);
							// The count is read once, so the loop bound stays fixed while groups
							// expand.
							int groupCount = mExpandableListView.getCount();
							for (int i = 0; i < groupCount; i++) {
								mExpandableListView.expandGroup(i);
							}
							mExpandableListView.setVisibility(View.VISIBLE);
						} else {
							noDataView.setVisibility(View.VISIBLE);
							loadingView.setVisibility(View.GONE);
							mExpandableListView.setVisibility(View.GONE);
						}
					}
				});
			}

			@Override
			public void fail() {
				Handler_.getInstance().post(new Runnable() {
					@Override
					public void run() {
						// Failure shows the same state as an empty result, plus a toast.
						noDataView.setVisibility(View.VISIBLE);
						loadingView.setVisibility(View.GONE);
						mExpandableListView.setVisibility(View.GONE);
						ToastUtil.showToast("获取商品分类失败");
					}
				});
			}
		});
	}

	/**
	 * A catId of 0 is used for the all-goods page.
	 */
	private void gotoClazzifyGoods(String catName, long catId) {
		Intent intent = new Intent();
		intent.setClass(this, SupplierClazzifyGoodsActivity.class);
		intent.putExtra("titleName", catName);
		intent.putExtra("catId", catId);
		intent.putExtra("supplierLoginId", supplierLoginId);
		startActivity(intent);
	}

	public void onClick(View view) {
		// Only the back control is handled; other views are ignored.
		if (view.getId() == R.id.supplier_back) {
			finish();
		}
	}
}
