/*
 * Hosts the SKU selection screen for one offer. It reads the offer id from the launching intent,
 * lazily builds a model backed by an Mtop chooseSku request carrying that id, and forwards
 * event-bus events to a click helper. Click and list-item events go to SkuSelectOnclick, a retry
 * action reloads the data, and a data error shows its message and closes the screen.
 */
package com.alibaba.wireless.microsupply.business.order;

import android.os.Bundle;

import com.alibaba.wireless.common.UIKFeatureActivity;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.order.model.sku.SkuSelectModel;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class SkuSelectActivity extends UIKFeatureActivity {
    public SkuSelectModel repidSingleModel;

    public long offerId;

    public SkuSelectOnclick repidSingleOnclick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields 0, and that 0 is still sent as the offerId request parameter.
        offerId = getIntent().getLongExtra("offerId",0);
        setContentView(R.layout.activity_sku_select);
        // The helper keeps whatever model reference the field holds at this moment, so a later
        // reassignment of the field is not seen by it.
        repidSingleOnclick = new SkuSelectOnclick(repidSingleModel, this);
    }

    @Override
    protected IDomainModel getDomainModel() {
        // The model is built only once, so repeated calls return the same instance and the request
        // parameters stay fixed from the first call.
        if(null == repidSingleModel){
            MtopApi api = MtopApiManager.instance().getMtopRequest("com.alibaba.china.microsupply.mtop.api.chooseSku");
            api.put("offerId", offerId);
            repidSingleModel = new SkuSelectModel(api);
        }

        return repidSingleModel;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent){
        repidSingleOnclick.onClick(clickEvent);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent itemClickEvent){
        repidSingleOnclick.onClick(itemClickEvent);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent commonAssemble) {
        if (commonAssemble.getAction() == CommonAssembleEvent.Action.RETRY) {
            loadData(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent dataErrorEvent) {
        ToastUtil.showToast(dataErrorEvent.getErrMsg());
        finish();
    }
}
