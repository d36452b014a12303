/*
 * Screen for managing one supplier relationship, toggling between ending it and requesting it.
 * onCreate reads hasFollow from the intent and labels the button to match. getDomainModel builds
 * the detail request for the supplier id passed under SUPPLIER_ID. A "remove" click calls
 * SupplierHelper to remove or build the relation depending on hasFollow. On success it returns
 * RESULT_OK with the new hasFollow state and finishes.
 */
package com.alibaba.wireless.microsupply.supplier.manage;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.BaseTitleActivity;
import com.alibaba.wireless.microsupply.supplier.R;
import com.alibaba.wireless.microsupply.supplier.detail.helper.SupplierHelper;
import com.alibaba.wireless.microsupply.supplier.manage.model.ManageModel;
import com.alibaba.wireless.microsupply.supplier.manage.model.SupplierManageResponse;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.util.Handler_;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class SupplierManageActivity extends BaseTitleActivity {
    public static final String SUPPLIER_ID = "supplier";
    public static final int MANAGE_RESQUEST = 100;

    private ManageModel model;
    /**
     * Only assigned in getDomainModel, so the relation calls rely on that method having run before
     * a click.
     */
    private String supplierLoginId; // 供货商loginId
    /**
     * True when a relation exists. It is flipped on a successful call and the new value is sent
     * back to the caller.
     */
    private boolean hasFollow ; // 是否已经发展
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_manage);
        // A missing extra counts as already following, so the button then reads 解除关系.
        hasFollow = getIntent().getBooleanExtra("hasFollow", true);
        // 初始化界面UI
        TextView textView = (TextView) findViewById(R.id.follow_tv);
        if(hasFollow) {
            // 显示解除关系
            textView.setText("解除关系");
        } else {
            // 显示UI上显示为申请分销，点击时为构建关系
            textView.setText("申请分销");
        }
    }

    @Override
    protected IDomainModel getDomainModel() {
        // The model and its request are built once; later calls return the same instance.
        if (model == null) {
            supplierLoginId = getIntent().getStringExtra(SUPPLIER_ID);
            MtopApi mtopApi = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.supplier.getdetail");
            mtopApi.put("supplierLoginId", supplierLoginId);
            mtopApi.responseClass = SupplierManageResponse.class;
            model = new ManageModel(mtopApi);
        }
        return model;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event){
        // One click event drives both actions, and hasFollow at click time decides which one runs.
        if(event.getEvent().equals("remove")){
            if(hasFollow) {
                // 如果已经发展成为代理，则解除关系
                SupplierHelper.removeRelation(SupplierManageActivity.this, supplierLoginId, new SupplierHelper.SupplierCallBack() {
                    @Override
                    public void success(Object obj) {
                        hasFollow = false;
                        // The result is set and the screen closed inside a runnable posted through
                        // Handler_, not directly in the callback.
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                intent.putExtra("hasFollow", false);
                                SupplierManageActivity.this.setResult(RESULT_OK, intent);
                                SupplierManageActivity.this.finish();
                            }
                        });
                    }

                    @Override
                    public void fail() {

                    }
                });
            } else {
                // 如果没有发展代理，则构建关系
                SupplierHelper.buildRelation(SupplierManageActivity.this, supplierLoginId, new SupplierHelper.SupplierCallBack() {
                    @Override
                    public void success(Object obj) {
                        hasFollow = true;
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                intent.putExtra("hasFollow", true);
                                SupplierManageActivity.this.setResult(RESULT_OK, intent);
                                SupplierManageActivity.this.finish();
                            }
                        });

                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        }
    }

    @Override
    protected String getCommonTitle(){
        return "管理供应商";
    }
}
