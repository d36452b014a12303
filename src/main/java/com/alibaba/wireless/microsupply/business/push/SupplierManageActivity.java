/*
 * Shows one supplier's detail and removes the relation with that supplier. The supplier login id
 * comes from the launching intent, goes into the detail request built in getDomainModel, and is
 * kept in a field for the click handler. onEvent reads that field, so getDomainModel must run
 * before a remove click arrives. After a successful removal the activity returns RESULT_OK to its
 * caller and closes.
 */
package com.alibaba.wireless.microsupply.business.push;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.wireless.microsupply.BaseTitleActivity;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.push.model.ManageModel;
import com.alibaba.wireless.microsupply.business.push.model.SupplierManageResponse;
import com.alibaba.wireless.microsupply.helper.detail.SupplierHelper;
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

    private String supplierLoginId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_supplier_manage);
    }

    @Override
    protected IDomainModel getDomainModel() {
        // The model and its request are built only on the first call, so later calls return the
        // same model without reading the intent again.
        if (model == null) {
            supplierLoginId = getIntent().getStringExtra(SUPPLIER_ID);

            MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.supplier.getdetail");
            // The detail request is keyed by the login id, so a missing extra sends a null id.
            api.put("supplierLoginId", supplierLoginId);
            api.responseClass = SupplierManageResponse.class;

            model = new ManageModel(api);
        }

        return model;
    }

    @Override
    protected String getCommonTitle() {
        return "管理供应商";
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        if (event.getEvent().equals("remove")) {
            SupplierHelper.removeRelation(this, supplierLoginId, new SupplierHelper.SupplierCallBack() {
                @Override
                public void success(Object data) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            // setResult and finish run inside the posted Runnable, so the caller
                            // sees RESULT_OK only after removal succeeded.
                            setResult(Activity.RESULT_OK);
                            finish();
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
