/*
 * Lists past senders fetched from an mtop API and returns the chosen one to the caller.
 * getDomainModel builds a SendersModel around that request once. Event bus handlers then drive the
 * screen: refresh and retry reload data, load results toggle an empty-state view, and a click on a
 * sender row sets the result and closes. The request_position extra is read on create and echoed
 * back so the caller can tell which slot asked.
 */
package com.alibaba.wireless.microsupply.business.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.BaseTitleActivity;
import com.alibaba.wireless.microsupply.business.order.model.senders.SenderItem;
import com.alibaba.wireless.microsupply.business.order.model.senders.SendersModel;
import com.alibaba.wireless.microsupply.trade.R;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class SendersActivity extends BaseTitleActivity {

    private SendersModel orderModel;

    private int position;

    private View noDataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_senders);
        // Defaults to 0 when the caller sends no position.
        position = getIntent().getIntExtra("request_position", 0);
        noDataView = findViewById(R.id.no_data_layout);
        // The no-data layout is reused with a message specific to this screen.
        TextView textView = (TextView) noDataView.findViewById(R.id.no_data_text);
        textView.setText("没有历史寄件人");
    }

    @Override
    protected IDomainModel getDomainModel() {
        // Built once and reused, so every later load and event goes through the same model and
        // request.
        if (orderModel == null) {
            MtopApi mtopRequest = MtopApiManager.instance().getMtopRequest("com.alibaba.china.microsupply.mtop.api.getHistorySupplierAddress");
            orderModel = new SendersModel(mtopRequest);
        }
        return orderModel;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        switch (event.getAction()) {
            case REFRESH:
                // Pull-to-refresh reloads with false, while a retry uses true.
                loadData(false);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        // After both first loads and load-more results, the empty view is shown or hidden to match
        // the model.
        if (event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD || event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE) {
            // Guards against load events that arrive before onCreate has found the view.
            if(noDataView == null){
                return;
            }
            if (orderModel.noData()) {
                noDataView.setVisibility(View.VISIBLE);
            } else {
                noDataView.setVisibility(View.GONE);
            }
            // Sends RESET to the model's view-model bus once loading is done.
            orderModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
        } else {
            if (event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
                loadData(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent event) {
        // Any data error is turned into a NO_DATA event on the same bus, so the error and empty
        // states are handled as one.
        orderModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        // Only clicks on the sender_info view inside list rows count; other clicks are ignored.
        if ("$list".equals(event.getXPath()) && event.getSource().getId() == R.id.sender_info) {
            SenderItem senderItem = (SenderItem) event.getItemData();
            // Reuses the launching Intent as the result, so the caller's own extras come back
            // along with the sender info and position.
            Intent intent = getIntent();
            intent.putExtra("request_sender_key", senderItem.senderInfo);
            intent.putExtra("request_position", position);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected String getCommonTitle() {
        return "历史寄件人";
    }
}
