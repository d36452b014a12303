/*
 * Shows a paged list of proxy orders grouped as receiver, then offer, then SKU, loaded through an
 * mtop API held by ManifestModel, and reacts to list, click, edit-field and paging events from
 * EventBus between onCreate and onDestroy. Quantity and selection changes go to the UI model, and
 * changes queued in modifyList are sent when edit mode is left through the edit button, onPause or
 * hiding. Each successful submit or confirmed order triggers refresh, which resets the offsetId
 * cursor to 0 and reloads the first page. Load results come back as CommonAssembleEvent, which
 * switches the empty view, the bottom bar and the pull-to-refresh state.
 */
package com.alibaba.wireless.microsupply.business.manifest;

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
import com.alibaba.wireless.microsupply.business.manifest.model.ManifestModel;
import com.alibaba.wireless.microsupply.business.manifest.model.ManifestOfferItem;
import com.alibaba.wireless.microsupply.business.manifest.model.ManifestReceiverItem;
import com.alibaba.wireless.microsupply.business.manifest.model.ManifestSkuItem;
import com.alibaba.wireless.microsupply.business.manifest.model.edit.ManifestEditPOJO;
import com.alibaba.wireless.microsupply.business.manifest.mtop.list.ManifestResponse;
import com.alibaba.wireless.microsupply.business.order.OrderConfirmActivity;
import com.alibaba.wireless.microsupply.business.order.model.confirm.ConfirmPOJO;
import com.alibaba.wireless.microsupply.business.homepage.HomeRefreshEvent;
import com.alibaba.wireless.microsupply.trade.R;
import com.alibaba.wireless.microsupply.util.AppUtils;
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
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.alibaba.wireless.widget.dialog.LoadingDialog;
import com.taobao.tao.util.SystemBarDecorator;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ManifestFragment extends BaseFragment{

    /**
     * Created lazily in getDomainModel. The handlers below use it with no null check, so
     * getDomainModel must have run before any event or lifecycle callback reaches them.
     */
    private ManifestModel domainModel;

    /**
     * Assigned in onCreateView. The CommonAssembleEvent handler returns early while it is still
     * null.
     */
    private View noDataView;

    private TextView title;

    /**
     * True only while a submit started by editSubmit is in flight, so repeated pause and hide
     * calls do not send the same modifyList twice. It is cleared in onDataArrive. The edit-button
     * path does not use it.
     */
    private boolean submitting;

    /**
     * The type is stored under "showBack". onCreateView shows the back button only when the value
     * is 1.
     */
    public static ManifestFragment newInstance(int type) {
        ManifestFragment fragment = new ManifestFragment();
        Bundle args = new Bundle();
        args.putInt("showBack", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers only when not already registered, because EventBus rejects a second
        // registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        pageAppear();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // onResume does not fire on fragment hide and show. Hiding pushes pending edits the way
        // onPause does, and showing logs the page entry again.
        if (hidden) {
            editSubmit();
        } else {
            pageAppear();
        }
    }

    private void pageAppear() {
        UTLog.pageEnter(getActivity(), "Manifest");
    }

    /**
     * Silently leaves edit mode. It returns when a submit is already running or when the list is
     * empty outside edit mode. Outside edit mode it does nothing. In edit mode with queued changes
     * it submits them, and on any result it toasts errors, turns edit mode off and reloads from
     * the first page. With no changes it only calls edit().
     */
    public void editSubmit() {
        if (submitting) return;
        if (domainModel.mUIModel.data.size() == 0 && !domainModel.mUIModel.editState) return;

        if (domainModel.mUIModel.editState) {
            if (domainModel.mUIModel.modifyList.size() > 0) {
                submitting = true;
                domainModel.mUIModel.submitModify(new NetDataListener() {
                    @Override
                    public void onProgress(String phase, int progress, int total) {

                    }

                    @Override
                    public void onDataArrive(NetResult netResult) {
                        submitting = false;
                        if (!netResult.isSuccess() || !netResult.isApiSuccess()) {
                            ToastUtil.showToast(netResult.errDescription);
                        }
                        // edit() runs before refresh(), in the same order as the edit-button
                        // handler.
                        domainModel.mUIModel.edit();
                        refresh();
                    }
                });
            } else {
                domainModel.mUIModel.edit();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        editSubmit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        executeBinding(R.layout.fragment_manifest);

        // getArguments() is dereferenced directly, so the fragment must be built through
        // newInstance.
        Bundle bundle = getArguments();
        if (bundle.getInt("showBack") == 1) {
            View back = rootView.findViewById(R.id.purchase_return);
            back.setVisibility(View.VISIBLE);
        }

        noDataView = rootView.findViewById(R.id.no_data_layout);
        Button button = (Button)rootView.findViewById(R.id.no_data_button);
        button.setVisibility(View.VISIBLE);
        // Tapping the empty-state button opens the editor with type 1 and no item, the same as the
        // add-receiver button.
        button.setText("立即录入代发订单信息");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goEdit(1, null);
            }
        });

        TextView textView = (TextView)rootView.findViewById(R.id.no_data_text);
        textView.setText("当前暂无任何代发订单");

        View titleLayout = rootView.findViewById(R.id.title_layout);
        // Pushes the title bar down by the status bar height so it is not drawn under the status
        // bar.
        titleLayout.setPadding(0,
                SystemBarDecorator.getStatusBarHeight(AppUtil.getApplication()), 0, 0);

        title = (TextView)rootView.findViewById(R.id.purchase_title);
        // checkTitle is also rerun on a manifest HomeRefreshEvent, so the label follows later
        // changes to AppUtils.userType.
        checkTitle();

        return rootView;
    }

    @Override
    protected IDomainModel getDomainModel() {
        if (domainModel == null) {
            // responseClass tells the API to parse replies into ManifestResponse. ManifestModel
            // keeps this api, and offsetId is later put on it as the paging cursor.
            MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.proxyorderlist.list");
            api.responseClass = ManifestResponse.class;
            domainModel = new ManifestModel(api);
        }

        return domainModel;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(HomeRefreshEvent event) {
        // A home refresh resets the cursor to 0 and reloads, passing true to loadData where
        // refresh() passes false.
        if (event.isManifestRefresh()) {
            domainModel.getApi().put("offsetId", 0L);
            loadData(true);

            checkTitle();
        }
    }

    private void checkTitle() {
        // The check is written as "koc".equals(...), so a null userType falls through to the
        // second label.
        if ("koc".equals(AppUtils.userType)) {
            title.setText("购物车");
        } else {
            title.setText("清单");
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        // Item taps are ignored while editing.
        if (domainModel.mUIModel.editState) return;

        // The XPath gives the list level. A receiver row opens its edit page. An offer row opens
        // the offer detail. A SKU row walks parent twice, from SKU to offer to receiver, and edits
        // the receiver that owns the SKU.
        if ("$list".equals(event.getXPath())) {
            goEdit(2, (ManifestReceiverItem)event.getListAdapter().getItemData());
        } else if ("$list.$supplierList".equals(event.getXPath())) {
            goOfferDetail(((ManifestOfferItem)event.getListAdapter().getItemData()).offerId);
        } else if ("$list.$supplierList.$skuEditList".equals(event.getXPath())) {
            goEdit(2, ((ManifestOfferItem)((ManifestSkuItem)event.getListAdapter().getItemData()).parent).parent);
        }
    }

    /**
     * Type 1 with a null item creates a new receiver. Type 2 edits the given receiver, which is
     * wrapped in a ManifestEditPOJO under "edit_item". No item extra is added when item is null.
     */
    private void goEdit(int type, ManifestReceiverItem item) {
        Intent intent = new Intent(getActivity(), ManifestEditActivity.class);
        intent.putExtra("edit_type", type);
        if (item != null) {
            intent.putExtra("edit_item", new ManifestEditPOJO(item));
        }
        startActivity(intent);
    }

    private void goOfferDetail(long offerId) {
        // An implicit intent resolved by its action string. The offerId is sent as a string, so
        // 123L becomes "123".
        Intent intent = new Intent();
        intent.setAction("android.alibaba.action.microsupply.offer_detail");
        intent.putExtra("offerId", String.valueOf(offerId));
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        int id = event.getSource().getId();

        if (id == R.id.manifest_add_receiver) {
            // Adding a receiver is refused while in edit mode.
            if (domainModel.mUIModel.editState) {
                ToastUtil.showToast("编辑模式下无法添加收件人");
            } else {
                goEdit(1, null);
            }
        } else if (id == R.id.purchase_return) {
            getActivity().onBackPressed();
        } else if (id == R.id.purchase_btn_edit) {
            // 编辑
            if (domainModel.mUIModel.data.size() == 0 && !domainModel.mUIModel.editState) return;

            // While editing, queued changes are sent behind a loading dialog, with a result toast
            // for success or failure. With no changes, edit() simply toggles the mode off. Outside
            // edit mode, edit() at the last branch turns it on.
            if (domainModel.mUIModel.editState) {
                if (domainModel.mUIModel.modifyList.size() > 0) {
                    final LoadingDialog loadingDialog = LoadingDialog.show(getActivity(), "请稍后。。。", true);
                    domainModel.mUIModel.submitModify(new NetDataListener() {
                        @Override
                        public void onProgress(String phase, int progress, int total) {

                        }

                        @Override
                        public void onDataArrive(NetResult netResult) {
                            if (netResult.isSuccess() && netResult.isApiSuccess()) {
                                ToastUtil.showToast("编辑成功");
                            } else {
                                ToastUtil.showToast(netResult.errDescription);
                            }

                            // The dialog is dismissed, edit() called and the list reloaded on
                            // every result, not only on success. edit() comes first: the reload's
                            // rows are built on another thread with the mode they find.
                            loadingDialog.dismiss();
                            domainModel.mUIModel.edit();
                            refresh();
                        }
                    });
                } else {
                    domainModel.mUIModel.edit();
                }
            } else {
                domainModel.mUIModel.edit();
            }

        } else if (id == R.id.purchase_btn_remove) {
            // 移除
            CustomDialog.showDialog(getActivity(), "确认删除选中内容？", "取消", "确认", new CustomDialog.DialogCallback() {
                @Override
                public void onPositive() {
                    // Selected items are removed only after the user confirms the dialog.
                    domainModel.removeSelect();
                }
            });
        } else if (id == R.id.purchase_btn_submit) {
            // 提交
            if (domainModel.submit(getActivity())) {
                Intent intent = new Intent(getActivity(), OrderConfirmActivity.class);
                intent.putExtra("order_pojo_key", new ConfirmPOJO(domainModel.mUIModel));
                intent.putExtra("confirm_scene_key", "FROM_PROXY_ORDER");
                startActivityForResult(intent, 200);
            }
        } else if (id == R.id.purchase_receiver_checkbox) {
            // 收件人的全选checkbox
            ManifestReceiverItem item = (ManifestReceiverItem)event.getItemData();
            item.selectAll();
        } else if (id == R.id.purchase_supplier_checkbox) {
            // 供应商的全选checkbox
            ManifestOfferItem item = (ManifestOfferItem)event.getItemData();
            item.selectAll();
        } else if (id == R.id.purchase_sku_checkbox) {
            // 单个sku的check checkbox
            ManifestSkuItem item = (ManifestSkuItem)event.getItemData();
            item.select();
        } else if (id == R.id.order_decrease) {
            // 购买数量-1
            ManifestSkuItem item = (ManifestSkuItem)event.getItemData();
            // A count of 1 is never decreased. A dialog appears instead. modifyCount records the
            // change only when decrease reports it happened.
            if (item.selectCount == 1) {
                CustomDialog.showSingleButtonDialog(getActivity(), "订购数量不能为0, 但您可以删除此订单", "知道了", new CustomDialog.DialogCallback());
            } else {
                if (item.decrease(1)) {
                    domainModel.mUIModel.modifyCount(item);
                }
            }
        } else if (id == R.id.order_increase) {
            // 购买数量+1
            ManifestSkuItem item = (ManifestSkuItem)event.getItemData();
            // increase can refuse, and then no change is queued.
            if (item.increase(1)) {
                domainModel.mUIModel.modifyCount(item);
            }
        } else if (id == R.id.all_select_ll) {
            domainModel.mUIModel.allSelect();
        }
    }

    /**
     * Reloads from the first page by resetting the cursor to 0.
     */
    private void refresh() {
        domainModel.getApi().put("offsetId", 0L);
        loadData(false);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(OnFocusChangeEvent event) {
        // Validates the quantity field when it loses focus. The editor-action handler below
        // validates the same field when the keyboard action key is used.
        if (event.getSource().getId() == R.id.order_edit && !event.hasFocus) {
            ManifestSkuItem item = (ManifestSkuItem)event.getItemData();
            EditText editText = (EditText)event.getSource();
            verity(item, editText);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EditorActionEvent event) {
        if (event.getSource().getId() == R.id.order_edit) {
            ManifestSkuItem item = (ManifestSkuItem)event.getItemData();
            EditText editText = (EditText)event.getSource();
            verity(item, editText);
        }
    }

    /**
     * Rejects empty text, "0" and text that Integer.parseInt cannot read, such as "abc" or
     * "99999999999" (overflow). In those cases it restores the current selectCount and shows a
     * toast. For "5", item.set(5) runs, and false restores the old count with a stock toast, while
     * true queues the change via modifyCount. The keyboard is hidden in every case.
     */
    private void verity(ManifestSkuItem item, EditText editText) {
        String str = editText.getText().toString();
        boolean flag = true;
        if (!TextUtils.isEmpty(str)) {
            try {
                if (Integer.parseInt(str) == 0) {
                    flag = false;
                }
            } catch (NumberFormatException e) {
                flag = false;
            }
        } else {
            flag = false;
        }
        if (!flag) {
            editText.setText(String.valueOf(item.selectCount));
            ToastUtil.showToast("请输入有效的数字");
        } else {
            if (!item.set(Integer.parseInt(str))) {
                editText.setText(String.valueOf(item.selectCount));
                ToastUtil.showToast("库存不足");
            } else {
                domainModel.mUIModel.modifyCount(item);
            }
        }

        UIUtil.hideInputKeyboard(getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        if (event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD
                || event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE) {
            if (noDataView == null) return;

            // With no data, the empty view is shown, the bottom bar and more footer are hidden and
            // pull-to-refresh is reset.
            if (domainModel.isNoData()) {
                noDataView.setVisibility(View.VISIBLE);
                domainModel.mUIModel.bottomVisible.set(View.GONE);
                domainModel.mUIModel.hasMore.set(View.GONE);
                domainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            } else {
                noDataView.setVisibility(View.GONE);
                domainModel.mUIModel.bottomVisible.set(View.VISIBLE);
                domainModel.mUIModel.hasMore.set(View.VISIBLE);
                // On the last page, NO_MORE_DATA stops further pulls. The "no more" toast shows
                // only when offsetId is non-zero, meaning a load-more reached the end. A first
                // page that is also the last, with offsetId 0, stays silent.
                if (domainModel.lastPage) {
                    domainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                    if (Long.parseLong(domainModel.getApi().get("offsetId").toString()) != 0) {
                        ToastUtil.showToast("亲，没有更多数据了");
                    }
                } else {
                    domainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
                }
            }
        } else if (event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            // Retry reloads with the same flag the home refresh uses.
            loadData(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        switch (event.getAction()) {
            // Pull down reloads from offset 0, and pull up calls loadMore. The cursor for loadMore
            // is supplied by formatLoadMoreMtopApi.
            case REFRESH:
                refresh();
                break;

            case LOAD_MORE:
                loadMore();
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent event) {
        super.onEvent(event);

        // After the base handling, NO_DATA is posted on the view model's bus.
        domainModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
    }

    @Override
    protected void formatLoadMoreMtopApi(MtopApi api) {
        // The next page starts from domainModel.latestId(). refresh and a home refresh reset this
        // cursor to 0.
        api.put("offsetId", domainModel.latestId());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches the request code used when opening OrderConfirmActivity. Only RESULT_OK reloads
        // the list.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            refresh();
        }
    }
}
