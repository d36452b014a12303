/*
 * Drives the paged supplier list. ParntnerModel loads each page, and the paging object remembers
 * the server's `last` flag to decide when to stop. `onDataBind` copies the response's data object
 * into the header field and, once paging has ended, writes a supplier-count footer. Button clicks
 * open the statement page or the response's quota URL, and list-item clicks open the supplier
 * detail page. Each of these navigations logs a UT click.
 */
package com.alibaba.wireless.microsupply.partner.main;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.microsupply.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.paging.IPaging;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.paging.PageIndexPaging;
import com.alibaba.wireless.microsupply.partner.sdk.pojo.ParntnerMainResponse;
import com.alibaba.wireless.microsupply.partner.sdk.pojo.ParntnerMainResponseData;
import com.alibaba.wireless.microsupply.partner.sdk.pojo.ParntnerMainSupplier;
import com.alibaba.wireless.microsupply.partner.statement.StatementActivity;
import com.alibaba.wireless.microsupply.partner.supplier.ParntnerSupplierDetailActivity;
import com.alibaba.wireless.microsupply.tool.R;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;

/**
 * 我是店铺拍档首页
 */
public class ParntnerMainVM extends APagingVM<ParntnerMainResponse,
        ParntnerMainSupplier, ParntnerMainItemVM, ParntnerModel> {

    public OBListField list = new OBListField();

    public OBField<String> footerText = new OBField<>();

    @UIField(bindKey = "headerData")
    public ParntnerMainResponseData mHeaderData;

    public ParntnerMainVM() {
        setModel(new ParntnerModel());
    }

    @Override
    protected IPaging<ParntnerMainSupplier, ParntnerMainResponse> newPaging() {
        // Paging starts at index 0. `last` lives in this anonymous object and is updated only when
        // a response and its data are non-null, so a null response keeps the previous value.
        return new PageIndexPaging<ParntnerMainSupplier, ParntnerMainResponse>(0) {
            private boolean last;

            @Override
            public void processData(ParntnerMainResponse newData) {
                super.processData(newData);
                if (newData != null && newData.getData() != null) {
                    last = newData.getData().last;
                }
            }

            @Override
            public boolean endPaging() {
                // Reports the end as soon as the latest usable response marked itself as the last
                // page; before any response this is false.
                return last;
            }
        };
    }

    @Override
    public OBListField getOBListField() {
        return list;
    }

    @Override
    public void onDataBind(Mode mode, ParntnerMainResponse parntnerMainResponse) {
        super.onDataBind(mode, parntnerMainResponse);
        if (getModel().getData() != null) {
            // The header takes the whole merged response data object, so it is refreshed on every
            // bind, whatever the mode.
            mHeaderData = getModel().getData().data;
        }
        if (getPaging() != null && getPaging().endPaging()) {
            // The footer is written only once the last page has arrived, and it counts every item
            // the model holds. For example, pages of 10, 10 and 3 suppliers give "23 位商家授权你为店铺拍档".
            footerText.set(getModel().getItems().size() + " 位商家授权你为店铺拍档");
        }
    }

    @Override
    public ParntnerMainItemVM item2ItemVM(ParntnerMainSupplier o) {
        return new ParntnerMainItemVM(o);
    }

    public void onEvent(ClickEvent event, Activity activity) {
        // Dispatch is by the id of the view that raised the event; clicks on any other view are
        // ignored.
        int id = event.getSource().getId();
        if (id == R.id.btnLaunchStatement) {
            StatementActivity.launch(activity);
            UTLog.pageButtonClick("partnertotal_account");
        } else if (id == R.id.btnIndex) {
            // Does nothing until the response is loaded. With an empty quotaUrl the button does
            // nothing and no click is logged.
            if (getModel().getData() != null && getModel().getData().getData() != null
                    && !TextUtils.isEmpty(getModel().getData().getData().quotaUrl)) {
                Nav.from(null).to(Uri.parse(getModel().getData().getData().quotaUrl));
                UTLog.pageButtonClick("partnertotal_indexexplaination");
            }
        }
    }

    public void onEvent(ListItemClickEvent event, Activity activity) {
        // The cast relies on every row being built by `item2ItemVM`, which only makes
        // ParntnerMainItemVM.
        ParntnerMainItemVM itemVM = (ParntnerMainItemVM) event.getListAdapter().getItemData();
        // The detail page receives the supplier's login id, icon and company name taken straight
        // from the row's data.
        ParntnerSupplierDetailActivity.launch(activity, itemVM.getData().supplierLoginId, itemVM.getData().supplierIcon, itemVM.getData().companyName);
        UTLog.pageButtonClick("partnertotal_company");
    }

}
