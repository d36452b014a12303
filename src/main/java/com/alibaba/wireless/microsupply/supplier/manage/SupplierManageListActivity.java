/*
 * Paged list of suppliers allowed to push content, backed by a ManageListModel that queries the
 * supplier list API. Pull-to-refresh reloads, while a drag at the end loads the next page by
 * raising the page parameter. After each load the refresh control is told whether more data
 * exists. Data errors switch the view to its no-data state.
 */
package com.alibaba.wireless.microsupply.supplier.manage;

import android.os.Bundle;

import com.alibaba.wireless.microsupply.BaseTitleActivity;
import com.alibaba.wireless.microsupply.supplier.R;
import com.alibaba.wireless.microsupply.supplier.manage.model.ManageListModel;
import com.alibaba.wireless.microsupply.supplier.manage.model.SupplierResponse;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class SupplierManageListActivity extends BaseTitleActivity {
    private ManageListModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_manage_list);
    }

    @Override
    protected IDomainModel getDomainModel() {
        if (model==null){
            MtopApi api = MtopApiManager.instance().getMtopRequest("com.alibaba.china.microsupply.mtop.api.getSupplierList");
            api.responseClass = SupplierResponse.class;
            model = new ManageListModel(api);
        }
        return model;
    }

    @Override
    protected String getCommonTitle() {
        return "管理允许推送的商家";
    }

    @Override
    protected void formatLoadMoreMtopApi(MtopApi mtopApi) {
        // Assumes page already holds an Integer; a request at page 2 is sent as page 3.
        mtopApi.put("page",(Integer)mtopApi.get("page")+1);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event){
        if(event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD || event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE){
            // When isLastPage is set, paging ends with NO_MORE_DATA. The toast is skipped while
            // the page parameter is 0.
            if(model.isLastPage){
                model.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                if(Integer.parseInt(model.getApi().get("page").toString())!=0){
                    ToastUtil.showToast("亲，没有更多数据了");
                }
            }else{
                // Otherwise the refresh control is reset.
                model.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            }
        }else if(event.getAction().equals(CommonAssembleEvent.Action.RETRY)){
            // A retry reloads with true, while a pull-to-refresh below uses false.
            loadData(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        switch (event.getAction()) {
            case REFRESH:
                loadData(false);
                break;
            case LOAD_MORE:
                loadMore();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent event){
        // Any data error, whether on a first load or a load-more, is reported to the view as
        // NO_DATA.
        model.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
    }
}
