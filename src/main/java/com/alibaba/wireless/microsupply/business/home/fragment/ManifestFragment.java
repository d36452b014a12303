/*
 * Shows the proxy-order manifest list fetched from an mtop API and drives it from UI events
 * delivered on the default EventBus. getDomainModel lazily builds one ManifestModel that every
 * handler reads; the subscription is added in onCreate and removed in onDestroy. Quantity changes
 * made in edit mode are sent with submitModify, either from the edit button or automatically when
 * the fragment is paused or hidden, and the list then reloads from the first page. Paging is
 * driven by the "offsetId" request parameter: refreshes reset it to 0 and formatLoadMoreMtopApi
 * sets it to latestId(). Checkout hands a ConfirmPOJO to OrderConfirmActivity with request code
 * 200, and a RESULT_OK reply reloads the list.
 */
package com.alibaba.wireless.microsupply.business.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.BaseFragment;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.homepage.HomeRefreshEvent;
import com.alibaba.wireless.microsupply.business.manifest.ManifestEditActivity;
import com.alibaba.wireless.microsupply.business.manifest.model.ManifestModel;
import com.alibaba.wireless.microsupply.business.manifest.model.ManifestOfferItem;
import com.alibaba.wireless.microsupply.business.manifest.model.ManifestReceiverItem;
import com.alibaba.wireless.microsupply.business.manifest.model.ManifestSkuItem;
import com.alibaba.wireless.microsupply.business.manifest.model.edit.ManifestEditPOJO;
import com.alibaba.wireless.microsupply.business.manifest.mtop.list.ManifestResponse;
import com.alibaba.wireless.microsupply.business.order.OrderConfirmActivity;
import com.alibaba.wireless.microsupply.business.order.model.confirm.ConfirmPOJO;
import com.alibaba.wireless.microsupply.business_v2.detail.activity.OfferDetailActivity;
import com.alibaba.wireless.microsupply.util.UIUtil;
import com.alibaba.wireless.microsupply.view.sync.OnFocusChangeEvent;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.event.EditorActionEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.alibaba.wireless.widget.dialog.LoadingDialog;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ManifestFragment extends BaseFragment {
    /**
     * Built once by getDomainModel and reused afterwards; the event handlers below read it without
     * a null check.
     */
    private ManifestModel domainModel;
    /**
     * Assigned in onCreateView; the CommonAssembleEvent handler skips all visibility updates while
     * this is still null.
     */
    private View noDataView;

    /**
     * onCreateView shows the back button only when showBack is 1; any other value leaves the
     * layout's default visibility.
     */
    public static ManifestFragment newInstance(int showBack){
        ManifestFragment fragment = new ManifestFragment();
        Bundle args = new Bundle();
        args.putInt("showBack",showBack);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard keeps a repeated onCreate from registering twice, which EventBus rejects with
        // an exception.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding a fragment does not pause it, so pending edits are flushed here as well as in
        // onPause.
        if(hidden){
            editSubmit();
        }
    }

    /**
     * True from the start of an automatic submit until its reply arrives, so onPause and
     * onHiddenChanged firing together send only one request; the edit button path does not check
     * it.
     */
    private boolean submitting;

    /**
     * Does nothing when the list is empty and not in edit mode, and also nothing outside edit
     * mode; in edit mode it submits pending modifications if there are any, otherwise it only
     * calls edit().
     */
    public void editSubmit(){
        if(submitting) return;
        if(domainModel.mUIModel.data.size() == 0 && !domainModel.mUIModel.editState) {
            return;
        }
        if(domainModel.mUIModel.editState) {
            if(domainModel.mUIModel.modifyList.size() > 0) {
                submitting = true;
                domainModel.mUIModel.submitModify(new NetDataListener() {
                    @Override
                    public void onProgress(String s, int i, int i1) {

                    }

                    // Reloads and calls edit() whether or not the request succeeded, as the edit
                    // button does; a failure's error is shown.
                    @Override
                    public void onDataArrive(NetResult netResult) {
                        // Cleared on every reply, success or not, so later pauses can submit
                        // again.
                        submitting = false;
                        if(!netResult.isSuccess() || !netResult.isApiSuccess()){
                            ToastUtil.showToast(netResult.errDescription);
                        }
                        refresh();
                        domainModel.mUIModel.edit();
                    }
                });
            }else {
                domainModel.mUIModel.edit();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen saves any pending quantity edits through the same path as hiding.
        editSubmit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // executeBinding sets rootView, which every findViewById below depends on.
        executeBinding(R.layout.fragment_manifest);
        // Reads the argument stored by newInstance.
        if(getArguments().getInt("showBack") == 1){
            rootView.findViewById(R.id.purchase_return).setVisibility(View.VISIBLE);
        }
        noDataView = rootView.findViewById(R.id.no_data_layout);
        Button noDataButton = (Button) rootView.findViewById(R.id.no_data_button);
        // The empty-state button is always shown and opens the editor for a new entry (type 1, no
        // receiver).
        noDataButton.setVisibility(View.VISIBLE);
        noDataButton.setText("立即录入代发订单信息");
        noDataButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goEdit(1,null);
            }
        });
        TextView tv = (TextView) rootView.findViewById(R.id.no_data_text);
        tv.setText("当前暂无任何代发订单");
        return rootView;
    }

    @Override
    protected IDomainModel getDomainModel() {
        if(domainModel == null){
            // responseClass tells the request to parse replies into ManifestResponse before
            // ManifestModel receives them.
            MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.proxyorderlist.list");
            api.responseClass = ManifestResponse.class;
            domainModel = new ManifestModel(api);
        }
        return domainModel;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(HomeRefreshEvent clickEvent) {
        // Only refreshes when the event is flagged for the manifest; unlike refresh() it passes
        // true to loadData.
        if(clickEvent.isManifestRefresh()){
            domainModel.getApi().put("offsetId",0L);
            loadData(true);
        }
    }


    /**
     * 点击头部代发信息，则是编辑
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent clickEvent) {
        // Item clicks are ignored in edit mode. The XPath picks the row level: a receiver header
        // edits that receiver, an offer row opens its detail, and an SKU row climbs two parents
        // (SKU to offer to receiver) and edits that receiver.
        if(!domainModel.mUIModel.editState){
            if("$list".equals(clickEvent.getXPath())) {
                ManifestReceiverItem item = (ManifestReceiverItem) clickEvent.getListAdapter().getItemData();
                goEdit(2, item);
            }else if("$list.$supplierList".equals(clickEvent.getXPath())) {
                ManifestOfferItem data = (ManifestOfferItem) clickEvent.getListAdapter().getItemData();
                goOfferDetail(data.offerId);
            }else if("$list.$supplierList.$skuEditList".equals(clickEvent.getXPath())) {
                ManifestSkuItem data = (ManifestSkuItem) clickEvent.getListAdapter().getItemData();
                ManifestReceiverItem item = ((ManifestOfferItem) data.parent).parent;
                goEdit(2, item);
            }
        }
    }

    /**
     * Type 1 opens an empty editor and type 2 an existing receiver; the ManifestEditPOJO extra is
     * only added when a receiver is given.
     */
    private void goEdit(int type,ManifestReceiverItem receiverItem){
        Intent intent = new Intent(getActivity(),ManifestEditActivity.class);
        intent.putExtra("edit_type",type);
        if(receiverItem != null){
            ManifestEditPOJO pojo = new ManifestEditPOJO(receiverItem);
            intent.putExtra("edit_item",pojo);
        }
        startActivity(intent);
    }

    private void goOfferDetail(long offerId){
        Intent intent = new Intent(getActivity(), OfferDetailActivity.class);
        // The detail screen receives the numeric offer id as a String.
        intent.putExtra("offerId",String.valueOf(offerId));
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        // Each id is compared in its own if rather than an else-if chain; only the one matching
        // block does anything.
        int id = clickEvent.getSource().getId();

        /**----------------------代发信息区域-------------------------*/
        if(id == R.id.manifest_add_receiver){
            if(domainModel.mUIModel.editState){
                ToastUtil.showToast("编辑模式下无法添加收件人");
            }else {
                goEdit(1, null);
            }
        }

        if(id == R.id.purchase_return){
            getActivity().onBackPressed();
        }

        /**----------------------编辑书架区域----------------------------*/
        if(id == R.id.purchase_btn_edit){
            // Same guard as editSubmit: an empty list outside edit mode cannot enter edit mode.
            if(domainModel.mUIModel.data.size() == 0 && !domainModel.mUIModel.editState) {
                return;
            }
            // With pending modifications, a loading dialog covers the request; the reply shows
            // success or the error text, then the dialog closes, the list reloads and edit() is
            // called. Without modifications edit() runs immediately.
            if(domainModel.mUIModel.editState && domainModel.mUIModel.modifyList.size() > 0) {
                final LoadingDialog loadingDialog = LoadingDialog.show(getActivity(), "请稍后。。。", true);
                domainModel.mUIModel.submitModify(new NetDataListener() {
                    @Override
                    public void onProgress(String s, int i, int i1) {

                    }

                    @Override
                    public void onDataArrive(NetResult netResult) {
                        if(netResult.isSuccess() && netResult.isApiSuccess()){
                            ToastUtil.showToast("编辑成功");
                        }else {
                            ToastUtil.showToast(netResult.errDescription);
                        }
                        loadingDialog.dismiss();
                        refresh();
                        domainModel.mUIModel.edit();
                    }
                });
            }else {
                domainModel.mUIModel.edit();
            }
        }

        if(id == R.id.purchase_btn_remove){
            // Selected rows are removed only after the positive button is pressed; cancelling
            // leaves them untouched.
            CustomDialog.showDialog(getActivity(),"确认删除选中内容？",
                    "取消",
                    "确认",
                    new CustomDialog.DialogCallback() {
                        @Override
                        public void onPositive() {
                            domainModel.removeSelect();
                        }
                    });
        }

        if(id == R.id.purchase_btn_submit){
            // submit() decides whether checkout may proceed; the ConfirmPOJO is then built from
            // the UI model and refused when it holds more than 20 items, e.g. 21 items shows the
            // limit toast and nothing is launched.
            if(domainModel.submit(getActivity())) {
                Intent intent = new Intent(getActivity(), OrderConfirmActivity.class);
                ConfirmPOJO confirmPOJO = new ConfirmPOJO(domainModel.mUIModel);

                if (confirmPOJO.items.size() > 20) {
                    ToastUtil.showToast("达到订单提交上限");
                    return;
                }
                intent.putExtra("order_pojo_key", confirmPOJO);
                intent.putExtra("confirm_scene_key", "FROM_PROXY_ORDER");
                // Request code 200 is the one onActivityResult checks before reloading.
                startActivityForResult(intent, 200);
            }
        }

        // 收件人选择
        if(id==R.id.purchase_receiver_checkbox){
            ManifestReceiverItem data = (ManifestReceiverItem) clickEvent.getItemData();
            // Ticking a receiver delegates to selectAll on that receiver item.
            data.selectAll();
        }

        // 供应商选择
        if(id==R.id.purchase_supplier_checkbox){
            ManifestOfferItem data = (ManifestOfferItem) clickEvent.getItemData();
            // Ticking a supplier delegates to selectAll on that offer item.
            data.selectAll();
        }

        // SKU选择
        if(id==R.id.purchase_sku_checkbox){
            ManifestSkuItem data = (ManifestSkuItem) clickEvent.getItemData();
            // Ticking a single SKU only toggles that SKU through select().
            data.select();
        }

        if(id == R.id.order_decrease){
            ManifestSkuItem data = (ManifestSkuItem) clickEvent.getItemData();
            // A count of 1 cannot be lowered, so a dialog suggests deleting instead. Otherwise
            // decrease(1) runs and the change is recorded only when it returns true, e.g. 3
            // becomes 2 and modifyCount is called.
            if(data.selectCount == 1) {
                CustomDialog.showSingleButtonDialog(getActivity(), "订购数量不能为0, 但您可以删除此订单", "知道了", new CustomDialog.DialogCallback());
            }else {
                if(data.decrease(1))
                    domainModel.mUIModel.modifyCount(data);
            }
        }

        if(id == R.id.order_increase){
            ManifestSkuItem data = (ManifestSkuItem) clickEvent.getItemData();
            // The new count is recorded only when increase(1) reports that it changed.
            if(data.increase(1))
                domainModel.mUIModel.modifyCount(data);
        }
    }

    /**
     * Resets paging to the first page, then reloads with false passed to loadData.
     */
    private void refresh(){
        domainModel.getApi().put("offsetId",0L);
        loadData(false);
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(OnFocusChangeEvent editorActionEvent) {
        int id = editorActionEvent.getSource().getId();
        if(id == R.id.order_edit){
            // The typed quantity is validated only when the field loses focus, not on each
            // keystroke.
            if(!editorActionEvent.hasFocus){
                ManifestSkuItem orderItem = (ManifestSkuItem) editorActionEvent.getItemData();
                EditText skuCounter = (EditText)editorActionEvent.getSource();
                verity(orderItem,skuCounter);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EditorActionEvent editorActionEvent) {
        int id = editorActionEvent.getSource().getId();
        if(id == R.id.order_edit){
            // An editor action on the quantity field validates immediately, without waiting for
            // focus loss.
            ManifestSkuItem orderItem = (ManifestSkuItem) editorActionEvent.getItemData();
            EditText skuCounter = (EditText)editorActionEvent.getSource();
            verity(orderItem,skuCounter);
        }
    }

    /**
     * The flag named empty is true only for usable input. Empty text, text that is not an int
     * (e.g. "abc" or a value past int range) and 0 restore the field to selectCount with a toast;
     * any other int, negatives included, goes to set(), which either accepts it and records the
     * change or rejects it, restoring the field with a stock toast. The keyboard is hidden in
     * every case.
     */
    private void verity(ManifestSkuItem orderItem ,EditText skuCounter){
        String s = skuCounter.getText().toString();
        boolean empty = true;
        // Empty text would also fail parseInt below; both paths clear the flag.
        if(TextUtils.isEmpty(s)){
            empty = false;
        }
        try {
            int d = Integer.parseInt(s);
            if(d == 0){
                empty = false;
            }
        }catch (NumberFormatException e){
            empty = false;
        }
        if(!empty){
            skuCounter.setText(String.valueOf(orderItem.selectCount));
            ToastUtil.showToast("请输入有效的数字");
        }else {
            // Parsing again is safe here because the flag is true only after the first parse
            // succeeded.
            int number = Integer.parseInt(s);
            if(!orderItem.set(number)){
                skuCounter.setText(String.valueOf(orderItem.selectCount));
                ToastUtil.showToast("库存不足");
            }else {
                domainModel.mUIModel.modifyCount(orderItem);
            }
        }
        UIUtil.hideInputKeyboard(getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent commonAssembleEvent) {
        // After a page loads, an empty model shows the no-data view, hides the bottom bar and more
        // indicator and resets the pull state; otherwise those are shown and the pull state is set
        // from lastPage.
        if(commonAssembleEvent.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD ||
                commonAssembleEvent.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE){

            if(noDataView != null) {
                if (domainModel.isNoData()) {
                    noDataView.setVisibility(View.VISIBLE);

                    domainModel.mUIModel.bottomVisible.set(View.GONE);
                    domainModel.mUIModel.hasMore.set(View.GONE);

                    domainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
                } else {
                    noDataView.setVisibility(View.GONE);

                    domainModel.mUIModel.bottomVisible.set(View.VISIBLE);
                    domainModel.mUIModel.hasMore.set(View.VISIBLE);

                    if (domainModel.lastPage) {
                        domainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));

                        Object s = domainModel.getApi().get("offsetId");

                        // The toast only appears after a load-more: a last page reached at
                        // offsetId 0 is the first page, so nothing is shown. offsetId holds 0L or
                        // latestId(), hence the parse through toString.
                        if(Long.parseLong(s.toString()) != 0) {
                            ToastUtil.showToast("亲，没有更多数据了");
                        }
                    }else {
                        domainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
                    }
                }
            }
        }else if(commonAssembleEvent.getAction().equals(CommonAssembleEvent.Action.RETRY)){
            // A retry request reloads with the same flag as the home refresh event.
            loadData(true);
        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent dragToRefreshFeatureEvent) {
        // Pull-down reloads from the first page and pull-up fetches the next page; other actions
        // are ignored.
        switch (dragToRefreshFeatureEvent.getAction()) {
            case REFRESH:
                refresh();
                break;
            case LOAD_MORE:
                loadMore();
                break;
        }
    }

    @Override
    @Subscribe(threadMode  = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent errorEvent) {
        super.onEvent(errorEvent);
        // After the base class handles the error, NO_DATA is posted on the view model's bus.
        domainModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
    }

    @Override
    protected void formatLoadMoreMtopApi(MtopApi mtopApi) {
        // Load-more pages continue after the id returned by latestId().
        mtopApi.put("offsetId",domainModel.latestId());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the checkout started with code 200 reloads; other results
        // leave the list as it is.
        if(requestCode == 200 && resultCode == Activity.RESULT_OK ){
            refresh();
        }
    }

}
