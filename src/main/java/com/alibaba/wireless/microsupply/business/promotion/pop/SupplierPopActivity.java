/*
 * Shows a pop-up list of suppliers loaded page by page, lets the user tick some and follow them in
 * one batch request. getDomainModel builds the list model lazily. submit reads the ticked items
 * from that model's parsed data and sends their login ids. It then toasts the outcome, posts a
 * home refresh event and closes the activity whatever the result. Event-bus handlers turn data
 * loads, errors, retries and pull gestures into refresh-state events or reloads, and
 * formatLoadMoreMtopApi advances the page number. Back must be pressed twice within three seconds
 * to exit the app.
 */
package com.alibaba.wireless.microsupply.business.promotion.pop;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.BaseTitleActivity;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.homepage.HomeRefreshEvent;
import com.alibaba.wireless.microsupply.business.promotion.pop.model.SupplierDomainModel;
import com.alibaba.wireless.microsupply.business.promotion.pop.model.SupplierItem;
import com.alibaba.wireless.microsupply.business.promotion.pop.mtop.SupplierBuildResponse;
import com.alibaba.wireless.microsupply.business.promotion.pop.mtop.SupplierResponse;
import com.alibaba.wireless.microsupply.home.HomeActivity;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SupplierPopActivity extends BaseTitleActivity {
    /**
     * Created on the first getDomainModel call and then dereferenced without a null check by
     * submit and the event handlers.
     */
    private SupplierDomainModel domainModel;
    /**
     * True for up to three seconds after a first back press; a second press in that window exits
     * the app.
     */
    private boolean mIsDoubleClickBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slides the activity in from the top; 0 means the outgoing activity gets no animation.
        overridePendingTransition(R.anim.in_from_top, 0);
        setContentView(R.layout.pop_promotion_supplier);
    }

    @Override
    protected String getCommonTitle() {
        return "";
    }

    @Override
    protected IDomainModel getDomainModel() {
        // Built once and cached, so every caller shares the same model and request object; the
        // response class tells the request what to parse the supplier list into.
        if (domainModel == null) {
            MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.supplier.list");
            api.responseClass = SupplierResponse.class;
            domainModel = new SupplierDomainModel(api);
        }
        return domainModel;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        // Only the submit button triggers a submit; other click sources are ignored here.
        if (event.getSource().getId() == R.id.supplier_submit) {
            submit();
        }
    }

    public void submit() {
        // Nothing loaded or an empty list: no request is sent and the activity stays open.
        if (domainModel.offerDetailModel == null || domainModel.offerDetailModel.result == null || domainModel.offerDetailModel.result.size() == 0) {
            //do noting
        } else {
            // Collects the login ids of ticked suppliers in list order; if none are ticked, the
            // request still goes out with an empty list.
            List<String> loginIds = new ArrayList<String>();
            for (SupplierItem item : domainModel.offerDetailModel.result) {
                if (item.isChecked.get()) {
                    loginIds.add(item.supplierLoginId);
                }
            }

            NetService s = ServiceManager.get(NetService.class);
            MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.relation.batchadd");
            api.put("supplierLoginIds", loginIds);
            NetRequest request = new NetRequest(api, SupplierBuildResponse.class);

            // Asynchronous; the listener below handles the reply.
            s.asynConnect(request, new NetDataListener() {
                @Override
                public void onDataArrive(NetResult data) {
                    // Success needs transport success, API success and a non-null value at each
                    // level down to successList; anything else shows the server's error text.
                    if (data.isSuccess() && data.isApiSuccess() && data.getData() != null && ((SupplierBuildResponse)data.getData()).getData() != null && ((SupplierBuildResponse)data.getData()).getData().successList != null) {
                        ToastUtil.showToast("关注成功");
                        HashMap<String, String> o = new HashMap<String, String>();
                        // Joins the followed ids with slashes for the tracking event, e.g. [a, b,
                        // c] gives a/b/c, and a single id gives just that id.
                        StringBuilder sb = new StringBuilder();
                        List<String> suppliers = ((SupplierBuildResponse)data.getData()).getData().successList;
                        for (int i = 0; i < suppliers.size(); i++) {
                            sb.append(suppliers.get(i));
                            if (i != suppliers.size() - 1) {
                                sb.append("/");
                            }
                        }
                        o.put("suppliers", sb.toString());
                        // The event name carries the current user's login id.
                        UTLog.pageButtonClickExt("recommend_companyChoose_" + LoginStorage.getInstance()
                                .getLoginId(), o);
                    } else {
                        ToastUtil.showToast(data.errDescription);
                    }
                    // Runs after both outcomes, so the home page refreshes and this pop-up closes
                    // even after a failure.
                    EventBus.getDefault().post(new HomeRefreshEvent());
                    finish();
                }

                @Override
                public void onProgress(String s, int i, int i1) {
                }
            });
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent commonAssembleEvent) {
        super.onEvent(commonAssembleEvent);
        // Puts the list into its no-data state, then shows the error message in a one-button
        // dialog whose confirm does nothing.
        domainModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
        CustomDialog.showSingleButtonDialog(this, commonAssembleEvent.getErrMsg(), "知道了", new CustomDialog.DialogCallback() {
            @Override
            public void onPositive() {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        if (event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD
                || event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE) {
            // On the last page the list is told there is no more data; the toast appears only when
            // the request's page parameter is not 0.
            if (domainModel.isLastPage) {
                domainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                Object page = domainModel.getApi().get("page");
                if (Integer.parseInt(page.toString()) != 0) {
                    ToastUtil.showToast("亲，没有更多数据了");
                }
            } else {
                // Not the last page: posts a reset refresh state instead.
                domainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            }

        } else {
            if (event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
                // A retry reloads with true, while a pull-to-refresh below reloads with false.
                loadData(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent dragToRefreshFeatureEvent) {
        // Pulling down reloads the list; pulling up past the end asks for the next page.
        switch (dragToRefreshFeatureEvent.getAction()) {
            case REFRESH:
                loadData(false);
                break;
            case LOAD_MORE:
                loadMore();
                break;
        }
    }

    @Override
    protected void formatLoadMoreMtopApi(MtopApi api) {
        // Adds one to the page parameter, e.g. 2 becomes 3; the cast assumes page is stored as an
        // Integer.
        api.put("page", (int) api.get("page") + 1);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the back key is intercepted; all other keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsDoubleClickBack) {
                mIsDoubleClickBack = false;
                HomeActivity.exitApp();
            } else {
                Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
                // Clears the flag after 3000 ms, so a later single press only shows the hint
                // again.
                Handler_.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIsDoubleClickBack = false;
                    }
                }, 3000);
                mIsDoubleClickBack = true;
                // Consumes the first press so the activity is not closed.
                handled = true;
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
