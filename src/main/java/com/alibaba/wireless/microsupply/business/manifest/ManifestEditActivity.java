/*
 * Runs the screen for creating or editing a shipping manifest: products grouped by supplier, one
 * or more receivers, sender info, and a submit action. The screen's data lives in a
 * ManifestEditPOJO, built once by getDomainModel from the launching intent and wrapped in a
 * ManifestEditModel. View events arrive through the EventBus onEvent handlers, which change the
 * POJO directly or start picker activities. onActivityResult then merges the picker results back
 * using request codes: 1 for senders, 2 for receivers, 3 for divisions, 4 for SKU selection and 5
 * for adding products. Submitting sends the POJO's mtop model through ManifestHelper and closes
 * the screen on success.
 */
package com.alibaba.wireless.microsupply.business.manifest;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.BaseTitleActivity;
import com.alibaba.wireless.microsupply.business.manifest.helper.ManifestHelper;
import com.alibaba.wireless.microsupply.business.manifest.model.ManifestSkuItem;
import com.alibaba.wireless.microsupply.business.manifest.model.edit.ManifestEditModel;
import com.alibaba.wireless.microsupply.business.manifest.model.edit.ManifestEditOfferItem;
import com.alibaba.wireless.microsupply.business.manifest.model.edit.ManifestEditPOJO;
import com.alibaba.wireless.microsupply.business.manifest.model.edit.ManifestEditReceiverItem;
import com.alibaba.wireless.microsupply.business.manifest.model.edit.ManifestEditSupplierItem;
import com.alibaba.wireless.microsupply.business.order.DivisionActivity;
import com.alibaba.wireless.microsupply.business.order.SendersActivity;
import com.alibaba.wireless.microsupply.business.order.division.DivisionResult;
import com.alibaba.wireless.microsupply.business.order.mtop.division.Division;
import com.alibaba.wireless.microsupply.business.order.mtop.recognize.RecognizeResult;
import com.alibaba.wireless.microsupply.business.receivers.ReceiversActivity;
import com.alibaba.wireless.microsupply.business.sku.BaseSkuSelectActivity;
import com.alibaba.wireless.microsupply.business.sku.WGSkuSelectActivity;
import com.alibaba.wireless.microsupply.business.sku.model.SkuOfferModel;
import com.alibaba.wireless.microsupply.common.MtopApiConst;
import com.alibaba.wireless.microsupply.event.CommonEvent;
import com.alibaba.wireless.microsupply.business.homepage.HomeRefreshEvent;
import com.alibaba.wireless.microsupply.helper.WXHelper;
import com.alibaba.wireless.microsupply.trade.R;
import com.alibaba.wireless.microsupply.util.UIUtil;
import com.alibaba.wireless.microsupply.view.sync.AfterTextChangeEvent;
import com.alibaba.wireless.microsupply.view.sync.OnFocusChangeEvent;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.EditorActionEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.alibaba.wireless.widget.dialog.LoadingDialog;
import com.alibaba.wireless.microsupply.view.widget.HorizontalRecyclerView;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class ManifestEditActivity extends BaseTitleActivity {

    /**
     * Intent key for the mode; handlerIntent reads it with default 1, and getDomainModel treats 2
     * as editing an existing manifest whose POJO is passed under EDIT_ITEM.
     */
    public static final String EDIT_TYPE = "edit_type";
    public static final String EDIT_ITEM = "edit_item";              //编辑货单
    public static final String EDIT_PRODUCT = "edit_product";      //新增货单（单个商品）
    public static final String EDIT_RECEIVER = "edit_receiver";            //新增货单（自动填充收货人信息）
    /**
     * Result key for a list of SkuOfferModel, read for request code 5 only when no single "model"
     * extra is present.
     */
    public static final String SKULIST = "sku_list";
    /**
     * Keys carrying the supplier and offer indexes to the SKU selector and back, so the request 4
     * result can find the offer it belongs to.
     */
    public static final String REQUEST_SUPPLIER_POSITION = "request_SUPPLIER_position";
    public static final String REQUEST_OFFER_POSITION = "request_offer_position";

    /**
     * Looked up only when a sender result arrives, because the view sits inside the data-bound
     * list rather than the fixed layout.
     */
    private TextView senderHintTv;

    private ManifestEditModel homeModel;

    private ManifestEditPOJO pojo;

    /**
     * Stays null if the list has no manifest_edit_header, so every use checks for null first.
     */
    private HorizontalRecyclerView receiverRecyclerView;

    private int type;

    /**
     * Becomes true on any ClickEvent or SKU list click, and never goes back to false; while true,
     * leaving the screen asks for confirmation first.
     */
    private boolean edited = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The mode is read before super.onCreate so that, if the base class builds the domain
        // model during its own creation, getDomainModel sees the intent value rather than the
        // field default of 0.
        handlerIntent();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_manifest_edit);

        titleView.findViewById(R.id.v5_common_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When goBack shows the confirm dialog it returns true and the dialog decides
                // whether to finish; otherwise the screen closes right away.
                if (!goBack()) {
                    finish();
                }
            }
        });
        titleView.setMoreBtnVisibility(View.GONE);

        TRecyclerView recyclerView = (TRecyclerView) findViewById(R.id.order_tRecyclerView);
        // The receiver strip is found through the recycler's header view, which is why it is
        // looked up here and not with findViewById.
        View headerView = recyclerView.getHeaderView(R.id.manifest_edit_header);
        if (headerView != null) {
            receiverRecyclerView = (HorizontalRecyclerView) headerView.findViewById(R.id.receivers_rv);
        }
    }

    /**
     * Returns whether the exit was intercepted; the dialog's onNegative callback is the only path
     * that finishes the screen after edits were made.
     */
    private boolean goBack() {
        if (edited) {
            CustomDialog.showDialog(ManifestEditActivity.this, "退出后编辑的信息将不会保存，确定要退出吗？", "确认退出",
                    "取消退出", new CustomDialog.DialogCallback() {
                        @Override
                        public void onNegative() {
                            finish();
                        }
                    });
            return true;
        }
        return false;
    }

    private void handlerIntent() {
        type = getIntent().getIntExtra(EDIT_TYPE, 1);
    }

    @Override
    protected IDomainModel getDomainModel() {
        // Built lazily and only once, so later calls return the same model and the same pojo that
        // the event handlers change.
        if (homeModel == null) {
            // type 2: editing an existing manifest
            if (type == 2) {
                pojo = getIntent().getParcelableExtra(EDIT_ITEM);
            }
            if (pojo == null) {
                pojo = new ManifestEditPOJO();
            }
            // A single product passed under EDIT_PRODUCT is wrapped in a one-element list because
            // addProduct takes a list; this works in any mode, including on top of an edited
            // manifest.
            SkuOfferModel offerModel = (SkuOfferModel) getIntent().getSerializableExtra(EDIT_PRODUCT);
            if (offerModel != null) {
                List<SkuOfferModel> data = new ArrayList<>();
                data.add(offerModel);
                pojo.addProduct(data);
            }
            RecognizeResult receiverData = getIntent().getParcelableExtra(EDIT_RECEIVER);
            if (receiverData != null) {
                pojo.setFullReceiverMsg(receiverData);
            }

            // The mode is copied into the POJO after all intent data has been merged.
            pojo.type = type;
            homeModel = new ManifestEditModel(pojo);
        }
        return homeModel;
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        // The xpath names the nested SKU list inside an offer inside a supplier; the clicked SKU's
        // parent offer supplies the offer id, current selection and both positions, which return
        // with request code 4.
        if ("$supplierList.$skuList.$skuList".equals(event.getXPath())) {
            ManifestSkuItem item = (ManifestSkuItem) event.getListAdapter().getItemData();
            ManifestEditOfferItem offerItem = (ManifestEditOfferItem) item.parent;
            Intent intent = new Intent(ManifestEditActivity.this, WGSkuSelectActivity.class);
            intent.putExtra("offerId", offerItem.offerId);
            intent.putExtra("select_sku", offerItem.selectedSku());
            intent.putExtra(REQUEST_OFFER_POSITION, offerItem.index);
            intent.putExtra(REQUEST_SUPPLIER_POSITION, offerItem.parentIndex);
            intent.putExtra("user_operate_action", BaseSkuSelectActivity.ACTION_ADD);
            startActivityForResult(intent, 4);
            edited = true;
        } else if ("$receiverList".equals(event.getXPath())) {
            // A tap on a receiver card switches the POJO's current receiver to that position.
            int index = event.getListAdapter().itemPosition();
            pojo.selectReceiver(index);
        }
    }

    /**
     * Sends a fire-and-forget points request for the "qingdan" scene after a successful submit;
     * the listener ignores the result, so a failure has no visible effect.
     */
    public void consume() {
        final MtopApi api = MtopApiConst.apiDefine("mtop.1688.wl.microsupply.tasks.addPoints");
        api.put("sceneId", "qingdan");
        NetRequest request = new NetRequest(api, BaseOutDo.class);
        NetService service = ServiceManager.get(NetService.class);
        service.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(final NetResult netResult) {

            }

            @Override
            public void onProgress(String s, int i, int i2) {

            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {

        // Any click marks the form as edited before dispatch, including clicks that only open
        // pickers or focus a field.
        edited = true;
        int id = event.getSource().getId();
        if (id == R.id.manifest_add_receiver) {
            Intent intent = new Intent();
            // Products are added through an implicit intent action; the chosen product comes back
            // with request code 5.
            intent.setAction("android.alibaba.action.microsupply.select_forward");
            startActivityForResult(intent, 5);
        } else if (id == R.id.manifest_edit_submit) {
            // Nothing is sent unless the POJO's own check passes.
            if (homeModel.pojo.verity()) {
                // The dialog is not cancelable and is dismissed in both the success and the
                // failure branch.
                final LoadingDialog dialog = LoadingDialog.show(this, "编辑提交中，请稍后。。。", false);
                ManifestHelper.editManifest(type, homeModel.pojo.buildMtopModel(), new NetDataListener() {
                    @Override
                    public void onDataArrive(final NetResult netResult) {
                        if (netResult.isSuccess() && netResult.isApiSuccess()) {
                            ToastUtil.showToast("编辑成功");
                            // Posts a home refresh and an ADD_MANIFEST_SUCCESS event so other
                            // screens can reload, then awards points and closes the screen.
                            EventBus.getDefault().post(new HomeRefreshEvent(HomeRefreshEvent.MANIFEST));
                            EventBus.getDefault().post(new CommonEvent("ADD_MANIFEST_SUCCESS"));
                            consume();
                            finish();
                        } else {
                            // On failure the screen stays open with its data, and the server's
                            // error description is shown.
                            ToastUtil.showToast(netResult.errDescription);
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onProgress(String s, int i, int i2) {

                    }
                });
            }
        } else if (id == R.id.manifest_edit_msg) {
            // Opens a chat with the supplier's loginId and logs the button click.
            ManifestEditSupplierItem item = (ManifestEditSupplierItem) event.getItemData();
            WXHelper.startWWTalkingPage(item.loginId, "cyb_DistributionOrder");
            UTLog.pageButtonClick("distributionorder_wangwang");
        } else if (id == R.id.manifest_sku_delete) {
            ManifestSkuItem item = (ManifestSkuItem) event.getItemData();
            item.remove();
        } else if (id == R.id.manifest_offer_delete) {
            ManifestEditOfferItem item = (ManifestEditOfferItem) event.getItemData();
            item.remove();
        } else if (id == R.id.order_senders) {
            Intent intent = new Intent(this, SendersActivity.class);
            startActivityForResult(intent, 1);
        } else if (id == R.id.order_receivers || id == R.id.order_receivers2) {
            Intent intent = new Intent(this, ReceiversActivity.class);
            intent.putExtra(ReceiversActivity.RECEIVER_TYPE, 1);
            startActivityForResult(intent, 2);
        } else if (id == R.id.order_auto_identify) {
            pojo.recognize();
        } else if (id == R.id.order_receiver_name_layout) {
            // Tapping the row around a field focuses the EditText, opens the keyboard and moves
            // the cursor to the end of the existing text.
            EditText editText = (EditText) event.getSource().findViewById(R.id.order_receiver_name);
            if(editText.requestFocus()) {
                UIUtil.showInputKeyboard(this, editText);
                editText.setSelection(editText.length());
            }
        } else if (id == R.id.order_receiver_phone_layout) {
            EditText editText = (EditText) event.getSource().findViewById(R.id.order_receiver_phone);
            if(editText.requestFocus()) {
                UIUtil.showInputKeyboard(this, editText);
                editText.setSelection(editText.length());
            }
        } else if (id == R.id.order_receiver_address_layout) {
            // The region picker's result returns with request code 3 and fills in the address
            // codes.
            Intent intent = new Intent(this, DivisionActivity.class);
            startActivityForResult(intent, 3);
        } else if (id == R.id.order_receiver_detailed_address_layout) {
            EditText editText = (EditText) event.getSource().findViewById(R.id.order_receiver_detailed_address);
            if(editText.requestFocus()) {
                UIUtil.showInputKeyboard(this, editText);
                editText.setSelection(editText.length());
            }
        } else if (id == R.id.order_decrease) {
            final ManifestSkuItem skuDItem = (ManifestSkuItem) event.getItemData();
            // Decreasing from 1 would remove the SKU, so the user confirms first; only then is the
            // current receiver's offer count refreshed as well as the price.
            if (skuDItem.selectCount == 1) {
                CustomDialog.showDialog(ManifestEditActivity.this, "确认删除该商品？", "取消", "确认"
                        , new CustomDialog.DialogCallback() {
                            @Override
                            public void onPositive() {
                                boolean decrease = skuDItem.decrease(1);
                                if (decrease) {
                                    pojo.setPrice();
                                    ManifestEditReceiverItem receiverItem = pojo.getCurrentData();
                                    if(receiverItem != null) {
                                        receiverItem.updateOfferCount();
                                    }

                                }
                            }
                        });
            } else {
                // For counts above 1 only the total price needs recalculating; decrease returning
                // false means nothing changed, so the price is left as it is.
                boolean decrease = skuDItem.decrease(1);
                if (decrease) {
                    pojo.setPrice();
                }
            }

        } else if (id == R.id.order_increase) {
            ManifestSkuItem skuIItem = (ManifestSkuItem) event.getItemData();
            // increase reports whether the count changed, for example when stock is reached, and
            // the price is recalculated only then.
            boolean increase = skuIItem.increase(1);
            if (increase) {
                pojo.setPrice();
            }
        } else if (id == R.id.offer_container) {
            goOfferDetail(((ManifestEditOfferItem) event.getItemData()).offerId);
        } else if (id == R.id.add_receiver_img) {
            // After a receiver is added the strip scrolls to the POJO's currentReceiverIndex so
            // the new card is visible.
            pojo.addReceiver();

            if (receiverRecyclerView != null) {
                receiverRecyclerView.scrollToPosition(pojo.currentReceiverIndex);
            }
        } else if ("deleteReceiver".equals(event.getEvent())) {
            int index = event.getPosition();
            pojo.removeReceiver(index);
        }
    }

    /**
     * The offer id is sent as a string to the detail page, which is opened through an implicit
     * action without expecting a result.
     */
    private void goOfferDetail(long offerId) {
        Intent intent = new Intent();
        intent.setAction("android.alibaba.action.microsupply.offer_detail");
        intent.putExtra("offerId", String.valueOf(offerId));
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EditorActionEvent event) {
        int id = event.getSource().getId();
        if (id == R.id.order_receiver_edit) {
            // The keyboard action on the free-text receiver box runs recognition of the pasted
            // receiver text.
            pojo.recognize();
        } else if (id == R.id.order_receiver_name) {
            EditText editText = (EditText) event.getSource();
            pojo.name.set(editText.getText().toString());
        } else if (id == R.id.order_receiver_phone) {
            EditText editText = (EditText) event.getSource();
            pojo.phone.set(editText.getText().toString());
        } else if (id == R.id.order_receiver_detailed_address) {
            EditText editText = (EditText) event.getSource();
            pojo.detailedAddress.set(editText.getText().toString());
        } else if (id == R.id.order_sender_edit) {
            // An empty sender text is ignored, so clearing the box never erases a sender value
            // already stored.
            String senderMsg = ((EditText) event.getSource()).getText().toString();
            if (!TextUtils.isEmpty(senderMsg)) {
                pojo.senderEdit.set(senderMsg);
            }
        } else if (id == R.id.order_edit) {
            ManifestSkuItem item = (ManifestSkuItem) event.getItemData();
            EditText source = (EditText) event.getSource();
            // The quantity box is checked both on the keyboard action and on focus loss, so a
            // typed count is applied however editing ends.
            verity(item, source);
        }
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(AfterTextChangeEvent event) {
        if (event.getSource().getId() == R.id.order_receiver_edit) {
            // While the recognition box is empty the saved-receivers entry shows; once text is
            // typed it is replaced by the auto-recognize action.
            if (TextUtils.isEmpty(event.s.toString())) {
                pojo.autoVisibility.set(View.GONE);
                pojo.receiversVisibility.set(View.VISIBLE);
            } else {
                pojo.autoVisibility.set(View.VISIBLE);
                pojo.receiversVisibility.set(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(OnFocusChangeEvent event) {
        int id = event.getSource().getId();
        if (id == R.id.order_receiver_edit) {
            // These fields commit only when they lose focus, which matches what the keyboard
            // action does for the same ids.
            if (!event.hasFocus) {
                pojo.recognize();
            }
        } else if (id == R.id.order_sender_edit) {
            if (!event.hasFocus) {
                String senderMsg = ((EditText) event.getSource()).getText().toString();
                if (!TextUtils.isEmpty(senderMsg)) {
                    pojo.senderEdit.set(senderMsg);
                }
            }
        } else if (id == R.id.order_edit) {
            if (!event.hasFocus) {
                ManifestSkuItem item = (ManifestSkuItem) event.getItemData();
                EditText source = (EditText) event.getSource();
                verity(item, source);
            }
        }
    }

    /**
     * Applies a typed SKU quantity. Empty text, text that is not an int (such as "abc" or
     * "99999999999") and "0" are all rejected: the box is reset to the current selectCount with a
     * toast. Any other integer, for example "5", goes to item.set, and a false result, reported
     * here as stock shortage, also resets the box. The keyboard is hidden in every case.
     */
    private void verity(ManifestSkuItem item, EditText source) {
        String temp = source.getText().toString();
        boolean flag = !TextUtils.isEmpty(temp);
        try {
            int num = Integer.parseInt(temp);
            if (num == 0) {
                flag = false;
            }
        } catch (NumberFormatException e) {
            flag = false;
        }
        if (!flag) {
            source.setText(String.valueOf(item.selectCount));
            ToastUtil.showToast("请输入有效的数字");
        } else {
            // The text is parsed again here; this cannot throw, because flag is true only after
            // the first parse succeeded.
            boolean set = item.set(Integer.parseInt(temp));
            if (!set) {
                source.setText(String.valueOf(item.selectCount));
                ToastUtil.showToast("库存不足");
            }
        }
        UIUtil.hideInputKeyboard(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Stores the chosen sender and relabels the sender button to "修改" once a sender
            // exists.
            pojo.updateSenderInfo(data.getStringExtra("request_sender_key"));
            senderHintTv = (TextView) findViewById(R.id.order_senders);
            if (senderHintTv != null) {
                senderHintTv.setText("修改");
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // A picked saved receiver fills every receiver field in one call, the same path used
            // for the EDIT_RECEIVER extra.
            RecognizeResult result = data.getParcelableExtra("request_receiver_key");
            pojo.setFullReceiverMsg(result);
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            DivisionResult data1 = data.getParcelableExtra("request_division_key");
            Division data2 = null;
            String division = "";
            // Joins the chosen division names, each followed by a space, and keeps the last
            // division; for example, province, city and district give "P C D " with data2 set to
            // the district.
            for (Division divisionData : data1.divisions) {
                data2 = divisionData;
                division += divisionData.divisionName + " ";
            }
            // With an empty divisions list data2 stays null and the result is ignored; with no
            // current receiver the method returns before the address text changes.
            if (data2 != null) {
                if (pojo.getCurrentReceiverData() == null) {
                    return;
                }
                RecognizeResult orderEditReceiverItem = pojo.getCurrentReceiverData();
                // With three levels the province code comes from the first entry and the city and
                // district codes from the last entry's parentId and id. Otherwise the last entry
                // is taken as the city, and its parent as the province, and the first two names
                // are read.
                if (data1.divisions.size() == 3) {
                    orderEditReceiverItem.provinceCode = data1.divisions.get(0).divisionId;
                    orderEditReceiverItem.cityCode = data2.parentId;
                    orderEditReceiverItem.districtCode = data2.divisionId;

                    orderEditReceiverItem.province = data1.divisions.get(0).divisionName;
                    orderEditReceiverItem.city = data1.divisions.get(1).divisionName;
                    orderEditReceiverItem.district = data1.divisions.get(2).divisionName;
                } else {
                    orderEditReceiverItem.provinceCode = data2.parentId;
                    orderEditReceiverItem.cityCode = data2.divisionId;

                    orderEditReceiverItem.province = data1.divisions.get(0).divisionName;
                    orderEditReceiverItem.city = data1.divisions.get(1).divisionName;
                }
                // The area code and zip always come from the deepest chosen division, whatever the
                // depth.
                orderEditReceiverItem.areaCode = data2.divisionId;
                orderEditReceiverItem.divisionZip = data2.divisionZip;

                pojo.address.set(division);
                // The freight is recalculated with the "address" reason because the destination
                // changed.
                pojo.calCarriage("address");
            }
        } else if (requestCode == 5 && resultCode == RESULT_OK) {
            // A single "model" extra wins; the SKULIST list is read only when it is absent, and
            // either way the price is recalculated after adding.
            SkuOfferModel model = (SkuOfferModel) data.getSerializableExtra("model");
            if (model != null) {
                List<SkuOfferModel> sku = new ArrayList<>();
                sku.add(model);
                pojo.addProduct(sku);
                pojo.setPrice();
            } else {
                List<SkuOfferModel> sku = (List<SkuOfferModel>) data.getSerializableExtra(SKULIST);
                if (sku != null) {
                    pojo.addProduct(sku);
                    pojo.setPrice();
                }
            }
        } else if (requestCode == 4 && resultCode == RESULT_OK) {
            SkuOfferModel model = (SkuOfferModel) data.getSerializableExtra("model");
            if (model != null) {
                // Both indexes default to 0 and are checked against the current supplier and offer
                // list sizes, so a stale position from a changed list is ignored instead of
                // indexing out of range.
                int SUPPLIER = data.getIntExtra(REQUEST_SUPPLIER_POSITION, 0);
                if(pojo.getCurrentManifestData() != null && pojo.getCurrentManifestData().size() > SUPPLIER) {
                    ManifestEditSupplierItem supplier = pojo.getCurrentManifestData().get(SUPPLIER);
                    int offer = data.getIntExtra(REQUEST_OFFER_POSITION, 0);
                    if (supplier.data.size() > offer) {
                        // Rebuilds that offer's SKU rows from the new selection, then recalculates
                        // the price and the freight with the "quantity" reason.
                        supplier.data.get(offer).buildUIList(model);
                        pojo.setPrice();
                        pojo.calCarriage("quantity");
                    }
                }

            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as the title's return button: it is consumed
        // only when the exit-confirm dialog was shown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (goBack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected String getCommonTitle() {
        return "编辑订单信息";
    }
}
