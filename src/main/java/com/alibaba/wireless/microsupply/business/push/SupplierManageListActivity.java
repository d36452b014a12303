/*
 * Lists suppliers page by page, each with a switch that allows or blocks push messages.
 * getDomainModel builds the list request once. Drag events start a refresh or a load-more in the
 * base class, and formatLoadMoreMtopApi advances the "page" parameter before each load-more. After
 * each load the CommonAssembleEvent handler tells the refresh view whether more pages remain, and
 * data errors also post NO_DATA so the view can show its empty state.
 */
package com.alibaba.wireless.microsupply.business.push;

import android.os.Bundle;

import com.alibaba.wireless.microsupply.BaseTitleActivity;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.homepage.mtop.SupplierResponse;
import com.alibaba.wireless.microsupply.business.push.model.ManageListModel;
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
        if (model == null) {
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

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        if (event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD
                || event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE) {
            // isLastPage was just set by ManageListModel.transferData from the response to this
            // load, so it describes the page that has just arrived.
            if (model.isLastPage) {
                model.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                // 仅在非首页时提示没有更多数据
                Object obj = model.getApi().get("page");
                // "page" is read as a plain Object and parsed from its text, so the toast is
                // skipped when the first page is also the last one.
                if (Integer.parseInt(obj.toString()) != 0) {
                    ToastUtil.showToast("亲，没有更多数据了");
                }
            } else {
                // RESET re-enables loading more while further pages remain.
                model.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            }
        } else if (event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            // RETRY reloads through the base class's loadData.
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
            default:
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent event) {
        super.onEvent(event);

        // Runs after the base handler, so this screen's extra NO_DATA event comes after the base
        // error handling.
        model.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
    }

    @Override
    protected void formatLoadMoreMtopApi(MtopApi api) {
        // The cast unboxes an Integer, so "page" must already hold one, and a null value would
        // throw; for example page 0 becomes 1 for the second request.
        api.put("page", ((int) api.get("page") + 1));
    }
}
