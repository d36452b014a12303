/*
 * Shows a supplier's goods categories as an expandable list with every group opened after loading.
 * A loading view covers the query. A failed or empty result shows the no-data view instead. Every
 * choice opens SupplierClazzifyGoodsActivity with a title, a category id and the supplier id; id 0
 * with "全部商品" stands for all goods.
 */
package com.alibaba.wireless.microsupply.supplier.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.wireless.microsupply.BaseTitleNormalActivity;
import com.alibaba.wireless.microsupply.supplier.R;
import com.alibaba.wireless.microsupply.supplier.detail.adapter.SupplierClazzifyAdapter;
import com.alibaba.wireless.microsupply.supplier.detail.helper.SupplierClazzifyResponse;
import com.alibaba.wireless.microsupply.supplier.detail.helper.SupplierClazzifyResponseData;
import com.alibaba.wireless.microsupply.supplier.detail.helper.SupplierHelper;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

public class SupplierClazzifyActivity extends BaseTitleNormalActivity {


    private View loadingView;
    private View noDataView;

    private String supplierLoginId;
    private ExpandableListView mExpandableListView;
    private SupplierClazzifyAdapter mSupplierClazzifyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The supplier id comes from the "supplierLoginId" extra and is reused for the category
        // query and for every goods page opened from here.
        supplierLoginId = getIntent().getStringExtra("supplierLoginId");
        setContentView(R.layout.activity_supplier_classify);
        noDataView = findViewById(R.id.no_data_view);
        noDataView.findViewById(R.id.ll_clazzify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The no-data view still offers an all-goods entry, so the user can browse even
                // when no categories load.
                gotoClazzifyGoods("全部商品",0);
            }
        });
        loadingView = findViewById(R.id.loading_view);
        mExpandableListView = (ExpandableListView) findViewById(R.id.supplier_clazzify_list);

        //设置分组指示器，为空不显示分组左侧的箭头
        mExpandableListView.setGroupIndicator(null);

        mSupplierClazzifyAdapter = new SupplierClazzifyAdapter(this,new SupplierClazzifyAdapter.SupplierClazzifyCallBack() {
            @Override
            public void clickGroupCallBack(int positon,SupplierClazzifyResponseData.ResultBean resultBean) {
                // Group position 0, or a null group item, opens all goods with catId 0. Any later
                // group opens its own category. For example, position 2 with catId 15 opens that
                // category's goods.
                if(resultBean != null && positon > 0){
                    //普通分类
                    gotoClazzifyGoods(resultBean.getCatName(),resultBean.getCatId());
                }else{
                    //全部商品
                    gotoClazzifyGoods("全部商品",0);
                }
            }

            @Override
            public void clickChildCallBack(int positon,SupplierClazzifyResponseData.ResultBean.ChildrenBean childrenBean) {
                // Child clicks always open the child's own category; the child item is used
                // without a null check.
                gotoClazzifyGoods(childrenBean.getCatName(),childrenBean.getCatId());
            }
        });

        mExpandableListView.setAdapter(mSupplierClazzifyAdapter);

        loadData();
    }

    private void loadData() {
        // The loading view is shown before the query and hidden in both the success and fail
        // paths.
        loadingView.setVisibility(View.VISIBLE);
        SupplierHelper.clazzifyQueryCats(supplierLoginId, new SupplierHelper.SupplierCallBack() {
            @Override
            public void success(final Object data) {
                // View changes are posted through Handler_ instead of being made directly in the
                // callback.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // A result counts as data only if the response, its data and a non-empty
                        // result list are all present. Anything else takes the same no-data path
                        // as a failure, but without the toast.
                        if(data !=null && ((SupplierClazzifyResponse)data).getData()!=null
                                && ((SupplierClazzifyResponse)data).getData().getResult() !=null
                                && ((SupplierClazzifyResponse)data).getData().getResult().size()>0){
                            if(mSupplierClazzifyAdapter!=null){
                                mSupplierClazzifyAdapter.setSupplierClazzifyData(((SupplierClazzifyResponse)data).getData());
                            }
                            noDataView.setVisibility(View.GONE);
                            loadingView.setVisibility(View.GONE);



                            // The count is read once before the loop, so expanding groups does not
                            // move the loop bound.
                            int count = mExpandableListView.getCount();
                            for (int i = 0; i < count; i++) {
                                mExpandableListView.expandGroup(i);
                            }

                            mExpandableListView.setVisibility(View.VISIBLE);
                        }else{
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
                        // A failure shows the no-data view and a toast, and hides both the list
                        // and the loading view.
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
     * catId is sent as a long and titleName becomes the next screen's title.
     */
    private void gotoClazzifyGoods(String titleName,long catId){
        Intent intent = new Intent();
        intent.setClass(this,SupplierClazzifyGoodsActivity.class);
        intent.putExtra("titleName",titleName);
        intent.putExtra("catId",catId);
        intent.putExtra("supplierLoginId", supplierLoginId);
        startActivity(intent);
    }

    public void onClick(View view){
        // Only the supplier_back id closes the screen; any other view passed here is ignored.
        if (view.getId() == R.id.supplier_back) {
            finish();
        }
    }


    @Override
    protected String getCommonTitle() {
        return "商品分类";
    }
}
