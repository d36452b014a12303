/*
 * Shows a supplier's rights information as a paged list, loaded by the mtop getRightsInfo request
 * keyed by supplierLoginId, with pull-to-refresh and load-more. Taps on goods open their detail
 * page, and the bottom button opens the SupplierProxyRequestWWActivity popup. The domain model is
 * built once and shared by every event handler. Its page offset drives both the load-more request
 * and whether the list reports no more data. An image tap stores its item in
 * PhotoPickStorageManager before opening the preview, and the local broadcast receiver reads it
 * back when the preview reports a click, so those two steps must happen in that order.
 */
package com.alibaba.wireless.microsupply.supplier.detail;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.wireless.microsupply.BaseTitleActivity;
import com.alibaba.wireless.microsupply.supplier.R;
import com.alibaba.wireless.microsupply.supplier.detail.model.SupplierProxyDomainModel;
import com.alibaba.wireless.microsupply.supplier.detail.model.SupplierProxyGoodsItemVM;
import com.alibaba.wireless.microsupply.supplier.detail.model.SupplierProxyResponse;
import com.alibaba.wireless.microsupply.util.PhotoNavFixSchema;
import com.alibaba.wireless.microsupply.view.sync.NineImageHorizontalItemEvent;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.photopicker.ui.PreViewActivity;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.photopicker.util.PhotoPickStorageManager;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class SupplierProxyActivity extends BaseTitleActivity {

    /**
     * Both come from the launch intent extras; supplierGroupName may be empty, in which case the
     * base title is used.
     */
    private String supplierLoginId;
    private String supplierGroupName;
    /**
     * Created lazily by getDomainModel and reused afterwards; the event handlers below dereference
     * it directly.
     */
    private SupplierProxyDomainModel supplierProxyDomainModel;

    /**
     * 图片预览页点击时，跳转对应商品详情
     */
    private PhotoPickBroadcastManager.PhotoPickedReceiver photoPickedReceiver = new PhotoPickBroadcastManager.PhotoPickedReceiver() {
        @Override
        public void onClickedPosition(int position) {
            // The tapped position is not used: the item stored before the preview opened decides
            // which detail opens, and stored data that is not a SupplierProxyGoodsItemVM is
            // ignored.
            Object tempData = PhotoPickStorageManager.getInstance().getTempData(PreViewActivity.class.getName());
            if (tempData != null && tempData instanceof SupplierProxyGoodsItemVM){
                launchDetail(SupplierProxyActivity.this, (SupplierProxyGoodsItemVM)tempData);
            }
        }
    };

    /**
     * Both values travel as string extras under the same keys onCreate reads back.
     */
    public static void launch(Activity context, String supplierLoginId, String supplierGroupName) {
        Intent intent = new Intent(context, SupplierProxyActivity.class);
        intent.putExtra("supplierLoginId", supplierLoginId);
        intent.putExtra("supplierGroupName", supplierGroupName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate runs, so they are already set if the base class asks for the
        // title or the domain model while it is being created.
        this.supplierLoginId = getIntent().getStringExtra("supplierLoginId");
        this.supplierGroupName = getIntent().getStringExtra("supplierGroupName");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_proxy);
        // 注册图片预览回调的Receiver
        IntentFilter intentFilter = new IntentFilter();
        // The receiver is registered for both actions and must be unregistered in onDestroy so the
        // local broadcast manager stops holding this activity.
        intentFilter.addAction("ACTION_ADD_ARRAY");
        intentFilter.addAction("ACTION_POSITION");
        LocalBroadcastManager.getInstance(this).registerReceiver(photoPickedReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(photoPickedReceiver);
    }

    @Override
    protected String getCommonTitle() {
        // For example, a group name of X gives the title X身份; a null or empty name falls back to
        // the base title.
        return TextUtils.isEmpty(supplierGroupName) ? super.getCommonTitle() : supplierGroupName + "身份";
    }

    /**
     * 获取DomainModel
     * @return
     */
    @Override
    protected IDomainModel getDomainModel() {
        if (supplierProxyDomainModel == null) {
            MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.group.getRightsInfo");
            api.put("supplierLoginId", supplierLoginId);
            // The first request starts at offset 0; load-more overwrites it in
            // formatLoadMoreMtopApi and refresh sets it back to 0.
            api.put("offset", 0L);
            api.responseClass = SupplierProxyResponse.class;
            supplierProxyDomainModel = new SupplierProxyDomainModel(api);
        }
        return supplierProxyDomainModel;
    }

    /**
     * 底部按钮的点击事件
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        // Only clicks with no XPath are handled, and of those only the bottom button opens the
        // request popup.
        if (TextUtils.isEmpty(event.getXPath())) {
            if (event.getSource().getId() == R.id.v_bottom_btn) {
                requestWW();
            }
        }
    }

    /**
     * 跳转旺旺进行申请
     */
    private void requestWW() {
        // Nothing happens until the rights data has loaded; the popup gets its site, login id and
        // hint from the loaded data, not from the launch extras.
        if (supplierProxyDomainModel.supplierProxyModel.data != null) {
            SupplierProxyRequestWWActivity.launch(this,
                    supplierProxyDomainModel.supplierProxyModel.data.wangWangSite,
                    supplierProxyDomainModel.supplierProxyModel.data.supplierLoginId,
                    supplierProxyDomainModel.supplierProxyModel.getLaunchWWHint());
        }
    }

    /**
     * 数据加载完成的事件回调，更新刷新状态
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        if (event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE || event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD) {
            // After a first load or a further page, an offset of -1 tells the refresh feature
            // there is nothing more to load; any other offset resets it so load-more stays
            // available.
            if (supplierProxyDomainModel.getPageOffset() == -1l) {
                supplierProxyDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
            } else {
                supplierProxyDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            }
        }
    }

    /**
     * 下拉刷新，上啦加载的事件回调
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        switch (event.getAction()) {
            case REFRESH:
                // Refresh puts the offset back to 0 before reloading, so the list starts again
                // from the first page.
                supplierProxyDomainModel.getApi().put("offset", 0l);
                loadData(false);
                break;
            case LOAD_MORE:
                loadMore();
                break;
        }
    }

    /**
     * 重置上拉加载的MtopApi
     * @param api
     */
    @Override
    protected void formatLoadMoreMtopApi(MtopApi api) {
        // Sends the offset the domain model holds after the last load, so each load-more asks for
        // the page after the one already shown.
        api.put("offset", supplierProxyDomainModel.getPageOffset());
    }

    /**
     * 九宫格图片的点击事件
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(NineImageHorizontalItemEvent event) {
        if (event.data != null && event.data instanceof SupplierProxyGoodsItemVM) {
            UTLog.pageButtonClick("tgoffer_click_pic");
            SupplierProxyGoodsItemVM model = (SupplierProxyGoodsItemVM)event.data;
            // The extra-images cell opens the goods detail directly; a real image opens the
            // preview at the tapped index.
            if (event.isMoreItem()) {
                launchDetail(this, model);
            } else {
                // Stored under the preview activity's class name, the same key photoPickedReceiver
                // reads, so a click inside the preview can find this item again.
                PhotoPickStorageManager.getInstance().setTempData(PreViewActivity.class.getName(), event.data);
                PhotoNavFixSchema.goPhotoPreViewActivity(this, event.getTargetImageUrls(), null, event.position, 4);
            }
        }
    }

    /**
     * 商品列表的点击事件
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        // Rows whose data is not a goods item are ignored.
        if (event.getListAdapter().getItemData() instanceof SupplierProxyGoodsItemVM) {
            UTLog.pageButtonClick("tgoffer_click_offerdetail");
            launchDetail(this, (SupplierProxyGoodsItemVM)event.getListAdapter().getItemData());
        }
    }

    /**
     * 跳转详情页
     * @param context
     * @param model
     */
    public void launchDetail(Activity context, SupplierProxyGoodsItemVM model) {
        if (model == null) {
            return;
        }
        // Only feed types 0 and 1 open the detail page, through an implicit intent action; any
        // other type does nothing. The numeric offerId is passed as a string.
        if (model.getData().feedType == 0 || model.getData().feedType == 1) {
            Intent intent = new Intent("android.alibaba.action.microsupply.offer_detail");
            intent.putExtra("offerId", String.valueOf(model.getData().offerId));
            context.startActivity(intent);
        }
    }

}
