/*
 * Drives the order-placing screen, which edits one OrderPOJO shared by every handler.
 * getDomainModel builds that order from a SkuOfferModel in the launch intent and wraps it in an
 * OrderModel; the bus handlers and onActivityResult read `order`, which is only assigned there, so
 * they rely on it having run first. Clicks, editor actions and focus changes from bound views
 * change the order directly or open sender, receiver, division, SKU and confirm screens. Their
 * results come back through onActivityResult and are written into the item at the returned
 * position. A red-packet query at creation shows a banner only when the response reports one.
 */
package com.alibaba.wireless.microsupply.business.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.BaseTitleActivity;
import com.alibaba.wireless.microsupply.business.order.division.DivisionResult;
import com.alibaba.wireless.microsupply.business.order.model.confirm.ConfirmPOJO;
import com.alibaba.wireless.microsupply.business.order.model.order.OrderItem;
import com.alibaba.wireless.microsupply.business.order.model.order.OrderModel;
import com.alibaba.wireless.microsupply.business.order.model.order.OrderPOJO;
import com.alibaba.wireless.microsupply.business.order.model.order.OrderSkuItem;
import com.alibaba.wireless.microsupply.business.order.mtop.division.Division;
import com.alibaba.wireless.microsupply.business.order.mtop.recognize.RecognizeResult;
import com.alibaba.wireless.microsupply.business.order.mtop.redenvelop.RedPacketResponse;
import com.alibaba.wireless.microsupply.business.order.mtop.redenvelop.RedPacketResponseData;
import com.alibaba.wireless.microsupply.business.receivers.ReceiversActivity;
import com.alibaba.wireless.microsupply.business.sku.model.SkuOfferModel;
import com.alibaba.wireless.microsupply.trade.R;
import com.alibaba.wireless.microsupply.util.UIUtil;
import com.alibaba.wireless.microsupply.view.sync.OnFocusChangeEvent;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.EditorActionEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.timestamp.RequestListener;
import com.alibaba.wireless.widget.dialog.CustomDialog;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

public class OrderActivity extends BaseTitleActivity {
    /**
     * Lazily built by getDomainModel and returned on every later call, so the views stay bound to
     * one model instance.
     */
    private OrderModel orderModel;
    /**
     * The order shared by all handlers; every receiver row, SKU quantity and sender value edited
     * here lives in it.
     */
    private OrderPOJO order;
    /**
     * Red-packet banner views, filled only by the response callback in checkRedPacket.
     */
    private FrameLayout redPacket;
    private TextView redPrice;
    private TextView redContent;
    private TextView redSubContent;

    /**
     * Extra keys exchanged with the child screens; REQUEST_POSITION carries a receiver row index
     * out and is read back in onActivityResult to find the OrderItem to update.
     */
    public static final String REQUEST_SENDER_KEY = "request_sender_key";
    public static final String REQUEST_RECEIVER_KEY = "request_receiver_key";
    public static final String REQUEST_DIVISION_KEY = "request_division_key";
    public static final String REQUEST_POSITION = "request_position";
    public static final String ORDER_INTENT_KEY = "order_item_key";

    /**
     * Request codes for the sender, receiver and division screens; the SKU selector and the
     * confirm screen use the literal codes 4 and 200 instead.
     */
    public static final int REQUEST_SENDER_CODE = 1;
    public static final int REQUEST_RECEIVER_CODE = 2;
    public static final int REQUEST_DIVISION_CODE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        findViewById(R.id.order_to_manifest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.alibaba.action.microsupply.manifest");
                startActivity(intent);
            }
        });

        redPacket = (FrameLayout) findViewById(R.id.order_red);
        // Kept hidden until checkRedPacket gets a response that reports a red envelope.
        redPacket.setVisibility(View.GONE);
        redPrice = (TextView) findViewById(R.id.order_red_price);
        redContent = (TextView) findViewById(R.id.order_red_content);
        redSubContent = (TextView) findViewById(R.id.order_red_sub_content);

        checkRedPacket();
    }

    /**
     * Sends one asynchronous session-bound mtop request for the red-envelope component and fills
     * the banner from the RedPacketResponseData delivered to onUIDataArrive.
     */
    public void checkRedPacket() {
        NetService netService = ServiceManager.get(NetService.class);
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.taobao.widgetService.getJsonComponentRequireLogin";
        api.VERSION = "2.0";
        api.NEED_SESSION = true;
        api.NEED_ECODE = true;
        api.put("cid", "cybOrderPageRedEnvlopmentQuery:cybOrderPageRedEnvlopmentQuery");
        api.put("methodName", "execute");
        // The component call takes no arguments, so an empty params map is sent.
        api.put("params", new HashMap<String, String>());

        netService.asynConnect(new NetRequest(api, RedPacketResponse.class), new RequestListener<RedPacketResponseData>() {
            @Override
            public void onUIDataArrive(Object source, RedPacketResponseData redPacketResponseData) {
                // A null response or hasRedEnvelopment false leaves the banner hidden, so no error
                // is shown to the user.
                if (redPacketResponseData == null || !redPacketResponseData.hasRedEnvelopment) {
                    return;
                }
                redPacket.setVisibility(View.VISIBLE);
                // The amount is shown with the yuan sign appended, e.g. an amount of 5 shows as
                // "5元".
                redPrice.setText(redPacketResponseData.amount + "元");
                redContent.setText(redPacketResponseData.hintStr);
                redSubContent.setText(redPacketResponseData.limitStr);
            }

            @Override
            public void onUIProgress(Object source, String name, int progressValue, int total) {

            }

            @Override
            public void onSessionInvalid() {

            }
        });
    }

    @Override
    protected IDomainModel getDomainModel() {
        // Built only once; later calls return the cached model even if the intent changes.
        if(orderModel == null) {
            Intent intent = getIntent();
            SkuOfferModel offerModel = (SkuOfferModel) intent.getSerializableExtra(ORDER_INTENT_KEY);
            // With no SkuOfferModel extra the order starts from the no-argument OrderPOJO
            // constructor instead of being seeded from an offer.
            if(offerModel == null) {
                order = new OrderPOJO();
            } else {
                order = new OrderPOJO(offerModel);
            }
            orderModel = new OrderModel(order);
        }
        return orderModel;
    }

    @Subscribe(threadMode=ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        // A tap on a SKU row opens the SKU selector for the parent receiver item, passing the
        // current selection so it can be preselected.
        if("$list.$skuList".equals(event.getXPath())) {
            OrderSkuItem skuItem = (OrderSkuItem)event.getListAdapter().getItemData();
            OrderItem item = skuItem.parent;
            Intent intent = new Intent();
            intent.setAction("android.alibaba.action.microsupply.skuselectactivity");
            intent.putExtra("offerId", order.offerId);
            intent.putExtra("select_sku", item.selectedSku());
            // The item's index minus one is sent as the position; the result for code 4 reads it
            // back and passes it to order.getItem.
            intent.putExtra(REQUEST_POSITION, item.index - 1);
            intent.putExtra("user_operate_action", 1);
            startActivityForResult(intent, 4);
        }
    }

    @Subscribe(threadMode=ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        int id = event.getSource().getId();
        // Clicks inside a receiver row; event.getPosition() identifies the row and is passed to
        // order.getItem or to the child screen.
        if("$list".equals(event.getXPath())) {
            if (id == R.id.order_delete_receiver) {
                CustomDialog.showDialog(this, "确认删除此收件人吗？", "删除", "取消", new CustomDialog.DialogCallback() {
                    @Override
                    public void onNegative() {
                        // Deletion happens only in the dialog's onNegative callback, using the
                        // position captured when the click occurred.
                        order.deleteReceiver(event.getPosition());
                    }
                });
            } else if(id == R.id.order_receivers) {
                Intent intent = new Intent(this, ReceiversActivity.class);
                intent.putExtra(REQUEST_POSITION, event.getPosition());
                intent.putExtra(ReceiversActivity.RECEIVER_TYPE, 1);
                this.startActivityForResult(intent, REQUEST_RECEIVER_CODE);
            } else if(id == R.id.order_auto_identify) {
                order.getItem(event.getPosition()).recognize();
            } else if(id == R.id.order_clear) {
                order.getItem(event.getPosition()).clear();
            } else if (id == R.id.order_receiver_name_layout) {
                // Tapping the row layout moves focus into its EditText, opens the keyboard and
                // puts the cursor after the existing text; nothing happens if focus is refused.
                EditText editText = (EditText) event.getSource().findViewById(R.id.order_receiver_name);
                if (editText.requestFocus()) {
                    UIUtil.showInputKeyboard(OrderActivity.this, editText);
                    editText.setSelection(editText.length());
                }
            } else if (id == R.id.order_receiver_phone_layout) {
                EditText editText = (EditText) event.getSource().findViewById(R.id.order_receiver_phone);
                if (editText.requestFocus()) {
                    UIUtil.showInputKeyboard(OrderActivity.this, editText);
                    editText.setSelection(editText.length());
                }
            } else if (id == R.id.order_receiver_address_layout) {
                // Region selection goes through DivisionActivity, whose result is handled under
                // REQUEST_DIVISION_CODE.
                Intent intent = new Intent(OrderActivity.this, DivisionActivity.class);
                intent.putExtra(REQUEST_POSITION, event.getPosition());
                startActivityForResult(intent, REQUEST_DIVISION_CODE);
            } else if (id == R.id.order_receiver_detailed_address_layout) {
                EditText editText = (EditText) event.getSource().findViewById(R.id.order_receiver_detailed_address);
                if (editText.requestFocus()) {
                    UIUtil.showInputKeyboard(OrderActivity.this, editText);
                    editText.setSelection(editText.length());
                }
            }
        } else if("$list.$skuList".equals(event.getXPath())) {
            OrderSkuItem skuItem = (OrderSkuItem)event.getItemData();
            if(id == R.id.order_decrease) {
                // The quantity may not drop below 1; at 1 the user is told to delete the receiver
                // instead.
                if(skuItem.selectCount == 1L) {
                    CustomDialog.showSingleButtonDialog(this, "订购数量不能为0, 但您可以删除此收件人", "知道了", new CustomDialog.DialogCallback());
                } else {
                    skuItem.decrease(1L);
                }
            } else if(id == R.id.order_increase) {
                // increase reports false when the step is refused, which is shown as insufficient
                // stock.
                if(!skuItem.increase(1L)) {
                    ToastUtil.showToast("库存不足");
                }
            }
        } else if(id == R.id.order_senders) {
            Intent intent = new Intent(this, SendersActivity.class);
            intent.putExtra(REQUEST_POSITION, event.getPosition());
            startActivityForResult(intent, REQUEST_SENDER_CODE);
        } else if(id == R.id.order_senders_sub) {
            order.expend(false);
        } else if(id == R.id.order_add_receiver) {
            order.addReceiver();
        } else if(id == R.id.order_submit) {
            // Clearing focus from an edit field lets the focus-loss handling below commit sender
            // text or recognize receiver text before the checks; the quantity field found by
            // R.id.order_edit keeps its focus. Any failure here is only printed so submission
            // still proceeds.
            try {
                View focusView = getCurrentFocus();
                if(focusView instanceof EditText && focusView != findViewById(R.id.order_edit)) {
                    focusView.clearFocus();
                    UIUtil.hideInputKeyboard(this);
                }
            } catch(Throwable throwable) {
                throwable.printStackTrace();
            }

            // Every item is checked without stopping early, so each unverified item that can be
            // recognized starts recognition in this same tap. Any unverified item still blocks
            // this submission, and the user must tap submit again.
            boolean allRecognize = true;
            for(OrderItem item : order.orderItems) {
                if(!item.verityRecognize()) {
                    if(item.canRecognize()) {
                        item.recognize();
                    }
                    allRecognize = false;
                }
            }
            // Because of the short-circuit, order.submit() runs only after every item passed
            // verityRecognize.
            if(allRecognize && order.submit()) {
                Intent intent = new Intent(this, OrderConfirmActivity.class);
                ConfirmPOJO confirmPOJO = new ConfirmPOJO(order);
                intent.putExtra("order_pojo_key", confirmPOJO);
                intent.putExtra("confirm_scene_key", "FROM_MAKE_ORDER");
                // Code 200 is the confirm screen; its OK result finishes this activity in
                // onActivityResult.
                startActivityForResult(intent, 200);

                // report the recognition result of one randomly picked receiver
                int random = (int)(Math.random() * order.orderItems.size());
                // Math.random() is in [0, 1), so the index falls in [0, size); with 3 items, 0.7
                // times 3 gives 2.1, which truncates to index 2.
                OrderItem item = order.orderItems.get(random);
                // Only logged when both the raw receiver input and the earlier recognized text are
                // non-empty, pairing input, old and new results.
                if (!TextUtils.isEmpty(item.receiverEdit.get()) && !TextUtils.isEmpty(item.old)) {
                    HashMap map = new HashMap();
                    map.put("input", item.receiverEdit.get());
                    map.put("old", item.old);
                    map.put("new", item.result());
                    UTLog.pageButtonClickExt("recognizeResult", map);
                }
            } else {
                // Shown both when an item failed recognition and when order.submit() returned
                // false.
                ToastUtil.showToast("请确认所有收件人信息准确");
            }
        }
    }

    @Subscribe(threadMode=ThreadMode.MainThread)
    public void onEvent(EditorActionEvent event) {
        int id = event.getSource().getId();
        // The sender text is written both to the bound field and to order.sender; empty input is
        // ignored, so the previous sender stays.
        if(id == R.id.order_sender_edit) {
            String input = ((EditText)event.getSource()).getText().toString();
            if(! TextUtils.isEmpty(input)) {
                order.senderEdit.set(input);
                order.sender = input;
            }
        } else if("$list".equals(event.getXPath())) {
            OrderItem item = order.getItem(event.getPosition());
            if (id == R.id.order_receiver_edit) {
                // The editor action on the free-text receiver field starts address recognition for
                // that row.
                item.recognize();
            } else if (id == R.id.order_receiver_name) {
                EditText input = (EditText) event.getSource();
                // Name, phone and detailed address are copied from the field into the item's
                // observable fields.
                item.name.set(input.getText().toString());
            } else if (id == R.id.order_receiver_phone) {
                EditText input = (EditText) event.getSource();
                item.phone.set(input.getText().toString());
            } else if (id == R.id.order_receiver_detailed_address) {
                EditText input = (EditText) event.getSource();
                item.detailedAddress.set(input.getText().toString());
            }
        } else if("$list.$skuList".equals(event.getXPath())) { //skuList
            OrderSkuItem skuItem = (OrderSkuItem)event.getItemData();
            if(id == R.id.order_edit) {
                // The quantity field is validated and applied by verity, the same path used when
                // it loses focus.
                verity(skuItem, (EditText) event.getSource());
            }

        }
    }

    @Subscribe(threadMode=ThreadMode.MainThread)
    public void onEvent(OnFocusChangeEvent event) {
        int id = event.getSource().getId();
        if(id == R.id.order_sender_edit) {
            // Losing focus commits the sender exactly like the editor action does, so text is kept
            // even if the user never presses the action key.
            if(!event.hasFocus) {
                String input = ((EditText)event.getSource()).getText().toString();
                if(! TextUtils.isEmpty(input)) {
                    order.senderEdit.set(input);
                    order.sender = input;
                }
            }
        } else if("$list".equals(event.getXPath())) {
            OrderItem item = order.getItem(event.getPosition());
            if (id == R.id.order_receiver_edit) {
                if (!event.hasFocus) {
                    // Recognition runs only on focus loss, not when the field gains focus.
                    item.recognize();
                }
            }
        } else if("$list.$skuList".equals(event.getXPath())) { //skuList
            OrderSkuItem skuItem = (OrderSkuItem)event.getItemData();
            if(id == R.id.order_edit) {
                if(!event.hasFocus) {
                    verity(skuItem, (EditText) event.getSource());
                }
            }
        }
    }

    /**
     * Applies a typed SKU quantity. Input is valid only when non-empty, parseable as an int and
     * not 0; e.g. "abc" throws NumberFormatException and "0" fails, and both restore
     * skuItem.selectCount with a toast. A valid number goes to skuItem.set, and a false return
     * restores the old count with a stock toast. The keyboard is hidden in every case.
     */
    private void verity(OrderSkuItem skuItem, EditText editText) {
        boolean starn = true;
        String input = editText.getText().toString();
        if(TextUtils.isEmpty(input)) {
            starn = false;
        } else {
            try {
                if(Integer.parseInt(input) == 0) {
                    starn = false;
                }
            } catch (NumberFormatException e) {
                starn = false;
            }
        }

        if(!starn) {
            editText.setText(String.valueOf(skuItem.selectCount));
            ToastUtil.showToast("请输入有效的数字");
        } else if(!skuItem.set(Integer.parseInt(input))) {
            ToastUtil.showToast("库存不足");
            editText.setText(String.valueOf(skuItem.selectCount));
        }
        UIUtil.hideInputKeyboard(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQUEST_SENDER_CODE && resultCode == Activity.RESULT_OK) {
            // The chosen sender goes to both order.sender and the bound field, then expend(true)
            // is called, while the sub button calls expend(false).
            order.sender = data.getStringExtra(REQUEST_SENDER_KEY);
            order.senderEdit.set(order.sender);
            order.expend(true);
        } else if(requestCode == REQUEST_RECEIVER_CODE && resultCode == Activity.RESULT_OK) {
            RecognizeResult receiver = data.getParcelableExtra(REQUEST_RECEIVER_KEY);
            // A missing position falls back to 0, the first receiver.
            int position = data.getIntExtra(REQUEST_POSITION, 0);
            OrderItem item = order.getItem(position);
            // getItem may return null here, in which case the receiver is dropped.
            if(item != null) {
                item.setFullReceiverMsg(receiver);
            }
        } else if(requestCode == REQUEST_DIVISION_CODE && resultCode == Activity.RESULT_OK) {
            DivisionResult result = data.getParcelableExtra(REQUEST_DIVISION_KEY);
            int position = data.getIntExtra(REQUEST_POSITION, 0);
            OrderItem item = order.getItem(position);
            StringBuilder builder = new StringBuilder();
            Division third = null;
            // Joins every division name with a trailing space and keeps the last division; e.g. A,
            // B, C gives "A B C " and C as the last.
            for(Division division : result.divisions) {
                third = division;
                builder.append(division.divisionName).append(" ");
            }
            // An empty division list leaves the item unchanged and skips the carriage
            // recalculation.
            if (third != null) {
                // The item may not have been recognized yet, so a fresh RecognizeResult is created
                // to hold the codes.
                if (item.result == null) {
                    item.result = new RecognizeResult();
                }
                // With three levels the first division is the province, the last division's parent
                // is the city and the last is the district; otherwise the last division is treated
                // as the city and its parent as the province.
                if (result.divisions.size() == 3) {
                    item.result.provinceCode = result.divisions.get(0).divisionId;
                    item.result.cityCode = third.parentId;
                    item.result.districtCode = third.divisionId;
                    item.result.province = result.divisions.get(0).divisionName;
                    item.result.city = result.divisions.get(1).divisionName;
                    item.result.district = result.divisions.get(2).divisionName;
                } else {
                    item.result.provinceCode = third.parentId;
                    item.result.cityCode = third.divisionId;
                    item.result.province = result.divisions.get(0).divisionName;
                    item.result.city = result.divisions.get(1).divisionName;
                }
                // The area code and zip always come from the deepest division chosen.
                item.result.areaCode = third.divisionId;
                item.result.divisionZip = third.divisionZip;
                item.address.set(builder.toString());
                // The freight is recomputed for the changed address.
                item.calCarriage("address");
            }
        } else if(requestCode == 4 && resultCode == Activity.RESULT_OK) {
            // The SKU selector returns the updated offer model; without one the result is ignored.
            SkuOfferModel skuModel = (SkuOfferModel)data.getSerializableExtra("model");
            if(skuModel != null) {
                int position = data.getIntExtra(REQUEST_POSITION, 0);
                OrderItem item = order.getItem(position);
                // buildSkuList returns false when the new selection cannot be built, shown as
                // insufficient stock, and the freight is then left as it was.
                if(item.buildSkuList(skuModel.getSkuBOModels())) {
                    item.calCarriage("quantity");
                } else {
                    ToastUtil.showToast("库存不足");
                }
            }
        } else if(requestCode == 200 && resultCode == Activity.RESULT_OK) {
            // The confirm screen finished with OK, so this order screen closes as well.
            finish();
        }
    }

    @Override
    protected String getCommonTitle() {
        return "下单";
    }

}
