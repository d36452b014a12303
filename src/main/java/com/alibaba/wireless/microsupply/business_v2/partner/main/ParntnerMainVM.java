/*
 * View model for the partner home screen. It pages ParntnerModel and turns each supplier into a
 * ParntnerMainItemVM. After every bind it copies the held response's data into the header field,
 * and once paging has ended it sets a footer with the total supplier count. It also handles clicks
 * the activity forwards: the statement button opens StatementActivity, the index button opens the
 * quota URL, and a list item opens that supplier's detail screen, logging each action.
 */
package com.alibaba.wireless.microsupply.business_v2.partner.main;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo.ParntnerMainResponse;
import com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo.ParntnerMainResponseData;
import com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo.ParntnerMainSupplier;
import com.alibaba.wireless.microsupply.business_v2.partner.statement.StatementActivity;
import com.alibaba.wireless.microsupply.business_v2.partner.supplier.ParntnerSupplierDetailActivity;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.paging.IPaging;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.paging.PageIndexPaging;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;

public class ParntnerMainVM extends APagingVM<ParntnerMainResponse, ParntnerMainSupplier, ParntnerMainItemVM, ParntnerModel> {
    public OBListField list = new OBListField();
    public OBField<String> footerText = new OBField<String>();
    /**
     * Holds the response data object for the header, replaced in onDataBind whenever the model has
     * data.
     */
    @UIField(bindKey = "headerData")
    public ParntnerMainResponseData mHeaderData;

    public ParntnerMainVM() {
        setModel(new ParntnerModel());
    }

    @Override
    protected IPaging<ParntnerMainSupplier, ParntnerMainResponse> newPaging() {
        return new PageIndexPaging<ParntnerMainSupplier, ParntnerMainResponse>(0) {
            // Starts false, so more pages may load until a response sets it. A null response or
            // null data keeps the previous value.
            private boolean last;

            @Override
            public void processData(ParntnerMainResponse parntnerMainResponse) {
                super.processData(parntnerMainResponse);
                if (parntnerMainResponse != null && parntnerMainResponse.getData() != null) {
                    last = parntnerMainResponse.getData().last;
                }
            }

            @Override
            public boolean endPaging() {
                return last;
            }
        };
    }

    @Override
    public OBListField getOBListField() {
        return list;
    }

    @Override
    public void onDataBind(APagingVM.Mode mode, ParntnerMainResponse newData) {
        // super runs first, and the header and footer are read from the model afterwards.
        super.onDataBind(mode, newData);
        if (getModel().getData() != null) {
            mHeaderData = getModel().getData().data;
        }
        if (getPaging() != null && getPaging().endPaging()) {
            // The count covers every accumulated item, for example two full pages of 10 plus a
            // last page of 4 gives "24 位商家授权你为店铺拍档". While more pages remain, the footer is left
            // as it was.
            footerText.set(getModel().getItems().size() + " 位商家授权你为店铺拍档");
        }

    }

    @Override
    public ParntnerMainItemVM item2ItemVM(ParntnerMainSupplier parntnerMainSupplier) {
        return new ParntnerMainItemVM(parntnerMainSupplier);
    }

    public void onEvent(ClickEvent clickEvent, Activity activity) {
        // Dispatches on the clicked view's id and ignores any other id.
        int id = clickEvent.getSource().getId();
        if (id == R.id.btnLaunchStatement) {
            StatementActivity.launch(activity);
            UTLog.pageButtonClick("partnertotal_account");
        } else if (id == R.id.btnIndex) {
            // Nothing happens when there is no quota URL or model data has not loaded yet.
            if (getModel().getData() != null && getModel().getData().getData() != null
                    && !TextUtils.isEmpty(getModel().getData().getData().quotaUrl)) {
                Nav.from(null).to(Uri.parse(getModel().getData().getData().quotaUrl));
                UTLog.pageButtonClick("partnertotal_indexexplaination");
            }
        }
    }

    public void onEvent(ListItemClickEvent listItemClickEvent, Activity activity) {
        // Casts the clicked row's data, relying on list rows being the ParntnerMainItemVM objects
        // item2ItemVM creates.
        ParntnerMainItemVM itemVM = (ParntnerMainItemVM) listItemClickEvent.getListAdapter().getItemData();
        ParntnerSupplierDetailActivity.launch(
                activity,
                itemVM.getData().supplierLoginId,
                itemVM.getData().supplierIcon,
                itemVM.getData().companyName);
        UTLog.pageButtonClick("partnertotal_company");
    }

}
