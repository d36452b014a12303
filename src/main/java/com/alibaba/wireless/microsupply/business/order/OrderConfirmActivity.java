/*
 * Shows the order-confirmation screen for a ConfirmPOJO passed in the launching intent, adds
 * supplier rights and a red-envelope balance to it, and submits the order. getDomainModel fills
 * the order and scene fields from the intent, and initData and initRedEnvelop both read that
 * order. Click events arrive on the main thread and lead to submit, trade-promise, promotion,
 * first-order-return or red-envelope actions. Child screens report back through onActivityResult
 * under request codes 333 (trade promise), 99 (promotion) and 100 (submit result), and an OK from
 * the result screen closes this screen with RESULT_OK too.
 */
package com.alibaba.wireless.microsupply.business.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.microsupply.BaseTitleActivity;
import com.alibaba.wireless.microsupply.business.order.model.confirm.ConfirmItem;
import com.alibaba.wireless.microsupply.business.order.model.confirm.ConfirmModel;
import com.alibaba.wireless.microsupply.business.order.model.confirm.ConfirmPOJO;
import com.alibaba.wireless.microsupply.business.order.model.confirm.SupplierRight;
import com.alibaba.wireless.microsupply.business.order.model.confirm.TradePromises;
import com.alibaba.wireless.microsupply.business.order.model.result.ResultPOJO;
import com.alibaba.wireless.microsupply.business.order.mtop.makeorder.MakeOrderResponse;
import com.alibaba.wireless.microsupply.business.order.mtop.makeorder.MakeOrderResponseData;
import com.alibaba.wireless.microsupply.business.order.mtop.redenvelop.RedEnvelopResponse;
import com.alibaba.wireless.microsupply.business.order.mtop.redenvelop.RedEnvelopResponseData;
import com.alibaba.wireless.microsupply.business.order.mtop.supplierright.SupplierRightResponse;
import com.alibaba.wireless.microsupply.detail.pojo.mkc.ShopMkcFirstBack;
import com.alibaba.wireless.microsupply.detail.pojo.mkc.model.MkcPOJO;
import com.alibaba.wireless.microsupply.helper.price.ShopDiscounts;
import com.alibaba.wireless.microsupply.trade.R;
import com.alibaba.wireless.microsupply.util.UIUtil;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.alibaba.wireless.widget.dialog.LoadingDialog;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderConfirmActivity extends BaseTitleActivity{

    /**
     * Extra key for the parcelable ConfirmPOJO that getDomainModel reads.
     */
    public static final String CONFIRM_INTENT_KEY = "order_pojo_key";
    /**
     * Extra key for the scene string that submit sends as makeOrderScene.
     */
    public static final String CONFIRM_SCENE_KEY = "confirm_scene_key";
    public static final String CONFIRM_SCENE_MAKE = "FROM_MAKE_ORDER";
    public static final String CONFIRM_SCENE_PROXY = "FROM_PROXY_ORDER";
    public static final int CONFIRM_KEY_INDEX = 200;
    private ConfirmModel orderModel;
    private ConfirmPOJO order;
    /**
     * Stays the make-order scene when the launching intent has no scene extra or an empty one.
     */
    private String scene = CONFIRM_SCENE_MAKE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);
        // Touching the content area moves focus to it and hides the keyboard. Returning false does
        // not consume the touch, so normal touch handling still runs.
        mContentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mContentView.requestFocus();
                UIUtil.hideInputKeyboard(OrderConfirmActivity.this);
                return false;
            }
        });
        // Hides the keyboard when the list is touched, without moving focus, and does not consume
        // the touch.
        findViewById(R.id.order_tRecyclerView).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                UIUtil.hideInputKeyboard(OrderConfirmActivity.this);

                return false;
            }
        });
        // Both calls are asynchronous and only start their requests here; their results change the
        // bound order fields later.
        initData();
        //订单进来请求红包余额
        initRedEnvelop();
    }

    /**
     * Works on a background thread: it gathers the distinct supplier loginIds of the order items
     * and requests their rights with a POST. When the response arrives, it sets trade promises and
     * first-order-return visibility on the items.
     */
    private void initData(){
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                MtopApi mtopApi = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.order.getrightsfromsupplier");
                final Map<String, ConfirmItem> map = new HashMap<String, ConfirmItem>();
                final List<ConfirmItem> list = order.items;
                // With no items, no request is sent and the order is left unchanged.
                if(CollectionUtil.isEmpty(list)) return;
                // Walking backwards means that, for a repeated loginId, the lowest-index item is
                // put last and stays in the map. For example, items A and B with the same loginId
                // x leave x mapped to A.
                for(int i = list.size() - 1; i >= 0; i--){
                    map.put(list.get(i).loginId, list.get(i));
                }
                // Sends one entry per supplier, taken from the map's key set.
                mtopApi.put("supplierLoginIds", map.keySet().toArray());
                NetRequest request = new NetRequest(mtopApi, SupplierRightResponse.class);
                NetService service = ServiceManager.get(NetService.class);
                request.setMethodPost(true);
                service.asynConnect(request, new NetDataListener() {
                    @Override
                    public void onProgress(String s, int i, int i1) {

                    }

                    @Override
                    public void onDataArrive(NetResult netResult) {
                        final SupplierRightResponse supplierRightResponse = (SupplierRightResponse) netResult.getData();
                        // The changes to the items are posted through Handler_ instead of being
                        // made on the network callback.
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if(supplierRightResponse != null){
                                    HashMap<String, SupplierRight> data = supplierRightResponse.getData();
                                    if (data != null && data.size() != 0 ) {
                                        // Every item whose supplier has a non-empty tradePromises
                                        // list gets the order as parent and the pay-way list.
                                        // Items with no entry, or with an empty list, keep what
                                        // they had.
                                        for(int j = 0; j < list.size(); j++){
                                            ConfirmItem  model = list.get(j);
                                            if (!data.containsKey(model.loginId)) {
                                                continue;
                                            }
                                            SupplierRight right = data.get(model.loginId);
                                            if(right.tradePromises == null || right.tradePromises.size() <= 0) continue;
                                            model.setParent(order);
                                            model.setPayWayList(right.tradePromises);
                                        }
                                        // Only the one item the map keeps per supplier (the
                                        // earliest in the list) gets the first-order-return flag,
                                        // unlike the pay-way loop above, which covers every item.
                                        for(String key : map.keySet()){
                                            if(data.containsKey(key)){
                                                SupplierRight right = data.get(key);
                                                ConfirmItem holder = map.get(key);
                                                holder.setFirstBackVisible(right.firstOrderReturnCouponRights);
                                            }
                                        }

                                    }
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Asks for the red-envelope balance and decides whether the balance row is shown. An order
     * with several items shows it whenever the total balance is positive. A single-item order also
     * needs order.redEnvelopeModel. For example, two items and a balance of 5 give the title with
     * ¥5, while one item with a null redEnvelopeModel hides the row.
     */
    private void initRedEnvelop() {
        RedEnvelopFetcher.newInstance().getBalance(new RedEnvelopFetcher.Callback() {

            @Override
            public void onDataArrived(RedEnvelopResponse response) {
                RedEnvelopResponseData responseData = response.getData();

                // The callback can come before any order exists; in that case nothing is changed.
                if (order == null) {
                    return;
                }
                //多笔或一笔
                if (order.items != null && order.items.size() > 1) {//拆单多笔订单 显示总余额
                    // The balance is also kept in redEnvelopTotalBalance, which onRedEnvelopClick
                    // later puts into the detail title.
                    if (responseData.totalBalance > 0) {
                        order.redEnvelopTotalBalance=responseData.totalBalance;
                        order.showRedEnvelop.set(true);
                        order.redEnvelopTitle.set("红包余额 ¥"+responseData.totalBalance);
                    } else {
                        order.showRedEnvelop.set(false);
                    }
                } else {//拆单一笔订单 有红包信息时显示总余额
                    if (responseData.totalBalance > 0 && (order.redEnvelopeModel != null)) {
                        order.redEnvelopTotalBalance=responseData.totalBalance;
                        order.showRedEnvelop.set(true);
                        order.redEnvelopTitle.set("红包余额 ¥"+responseData.totalBalance);
                    } else {
                        order.showRedEnvelop.set(false);
                    }
                }
            }

            @Override
            public void onDataFaild() {
                // Hides the row when the balance request fails.
                order.showRedEnvelop.set(false);
            }

        });
    }

    /**
     * True only when startTime is not after endTime and the current time falls within both bounds,
     * inclusive. For example, start 1000, end 2000: a current time of 1500 gives true, 2001 gives
     * false, and start 3000 with end 2000 gives false at any time.
     */
    private boolean isInDate(long startTime, long endTime)
	{
		if (startTime > endTime)
			return false;

		long curTime = System.currentTimeMillis();
		if (curTime < startTime || curTime > endTime)
			return false;

		return true;

	}
    
	/**
	 * Builds the model only once and caches it. A missing order extra is replaced by an empty
	 * ConfirmPOJO, so later code that reads order finds an object.
	 */
	@Override
	protected IDomainModel getDomainModel() {
        if(orderModel == null){
            order = (ConfirmPOJO) getIntent().getParcelableExtra(CONFIRM_INTENT_KEY);
            String sceneExtra = getIntent().getStringExtra(CONFIRM_SCENE_KEY);
            if(!TextUtils.isEmpty(sceneExtra))
                scene = sceneExtra;
			if (order == null) {
				order = new ConfirmPOJO();
			}
            orderModel = new ConfirmModel(order);
        }
		return orderModel;
	}

    /**
     * Chooses the action by the id of the view that was clicked; ids not listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event){
        int id = event.getSource().getId();
        if(id == R.id.order_submit){//提交订单
            submit();
        } else if(id == R.id.btnOrderWay){//订单合约
            final ConfirmItem position = (ConfirmItem) event.getItemData();
            // An item without trade promises gets a one-button dialog showing its inquiryContent
            // as HTML instead of the promise picker.
            if(position.tradePromises == null || position.tradePromises.size() == 0){
                CustomDialog.showSingleButtonDialogWithTitle(OrderConfirmActivity.this, "交易合约",
                        Html.fromHtml(position.inquiryContent), "知道了", new CustomDialog.DialogCallback());
                return;
            }
            // Request code 333 is handled in onActivityResult, which uses the returned index to
            // find the item or items to update.
            TradePromisesDialog.launchForResult(this, position, 333);

        } else if(id == R.id.order_promotion){//促销信息
            ConfirmItem item = (ConfirmItem) event.getItemData();
            // With no price on the item there is nothing to choose from, so the click does
            // nothing.
            if(item.price == null){
                return;
            }
            // Shop discounts cannot be chosen for an order that uses a cross-store promotion; the
            // user is told why and nothing opens.
            if(item.price.hasCrossPromotion()){
                ToastUtil.showToast("使用采购津贴或跨店商品券的订单无法选择店铺优惠哦！");
                return;
            }
            if(item.price != null && item.price.shopDiscounts != null){

                // The list position goes out as request_position and comes back with the chosen
                // discount, so order.modify knows which entry to change.
                Intent intent = new Intent(this,PromotionSelectActivity.class);
                intent.putExtra(PromotionSelectActivity.PROMOTION_POSITION,event.getPosition());
                intent.putExtra("promotion_key",item.price);
                startActivityForResult(intent, 99);
            }
        } else if(id == R.id.order_first_back) {//首单返
            // Builds a single ShopMkcFirstBack from the clicked item and opens it through an
            // implicit intent action, wrapped in an MkcPOJO.
            Intent toMkcDetail = new Intent();
            toMkcDetail.setAction("android.alibaba.action.microsupply.shop_mkc");
            List<ShopMkcFirstBack> mList = new ArrayList<>();
            ShopMkcFirstBack firstBack = new ShopMkcFirstBack();
            int position = event.getPosition();
            // The event position indexes the view-model list order.list, not order.items; the item
            // is unwrapped from that list.
            ViewModelPOJO itemViewModelPOJO = (ViewModelPOJO) order.list.get().get(position);
            ConfirmItem confirmItem = (ConfirmItem) itemViewModelPOJO.getPojo();
            if (confirmItem != null) {
                firstBack.activityTitle = confirmItem.customTitle.get();
                firstBack.description = confirmItem.customDesc;
                firstBack.startTime = confirmItem.startTime;
                firstBack.endTime = confirmItem.endTime;
                firstBack.visible = confirmItem.firstBackVisible.get();
                mList.add(firstBack);

                MkcPOJO pojo = new MkcPOJO(mList, "首单返劵");
                toMkcDetail.putExtra("mkc_key", pojo);
                startActivity(toMkcDetail);
            }
        } else if (id == R.id.tv_red_envelop_desc) {
            onRedEnvelopClick();
        }
    }

    /**
     * Opens the red-envelope details only when the order has a red-envelope model with an item
     * list and the use-red-envelope option is checked.
     */
    private void onRedEnvelopClick() {
        if (order == null || order.redEnvelopeModel == null ||
                order.redEnvelopeModel.redEnvelopeItemList == null || !order.checkUseRedEnvelop.get()) {
            return;
        }

        Intent intent = new Intent(this, RedEnvelopDetailActivity.class);
        intent.putParcelableArrayListExtra("red_envelop_detail_list", order.redEnvelopeModel.redEnvelopeItemList);

        // The title combines the stored balance and this order's deduction. If
        // totalUsageAmountFormatStr is empty, an empty title is passed.
        StringBuilder sb = new StringBuilder();
        if (order.redEnvelopeModel != null && !TextUtils.isEmpty(order.redEnvelopeModel.totalUsageAmountFormatStr)) {
            sb.append("红包余额 ¥");
            sb.append(order.redEnvelopTotalBalance);
            sb.append(",");
            sb.append("本次抵扣 ¥");
            sb.append(order.redEnvelopeModel.totalUsageAmountFormatStr);
        }
        intent.putExtra("red_envelop_detail_title", sb.toString());
        startActivity(intent);
    }

    /**
     * 提交订单
     * */
    public void submit() {
        // Records the click, refuses an empty order, then posts the order inputs and the scene,
        // with a loading dialog shown while the request runs.
        DataTrack.getInstance().viewClick("order_confirm_submit");
        if(order.items == null || order.items.size() == 0){//点击提交，单子为0
            ToastUtil.showToast("请添加订单");
            return;
        }
        MtopApi mtopApi = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.order.make");
        mtopApi.put("orderInputModels", order.orderList());
        mtopApi.put("makeOrderScene", scene);
        // The dialog is dismissed in the callback only after the result screen has been started.
        final LoadingDialog dialog = LoadingDialog.show(this, "订单提交中，请稍后。。。", false);
        NetRequest request = new NetRequest(mtopApi, MakeOrderResponse.class);
        NetService service = ServiceManager.get(NetService.class);
        request.setMethodPost(true);
        service.asynConnect(request, new NetDataListener() {
            @Override
            public void onProgress(String s, int i, int i1) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                boolean needCreateAlipayZhiToken=false;
                boolean needUnionPay = false;
                ResultPOJO pojo;
                // Success needs both the network call and the API to succeed; it passes the
                // server's result and payment flags on to the result screen.
                if(netResult.isSuccess() && netResult.isApiSuccess()){
                    MakeOrderResponse data = (MakeOrderResponse) netResult.getData();
                    MakeOrderResponseData successDate  = data.getData();
                    needUnionPay = successDate.needUnionPay;
                    needCreateAlipayZhiToken = successDate.needCreateAlipayZhiToken;
                    pojo = new ResultPOJO(successDate.result, order.items,needCreateAlipayZhiToken);
                }else {
                    // On failure the error description goes to the result screen, and both payment
                    // flags stay false.
                    pojo = new ResultPOJO(netResult.errDescription, order.items,false);
                }
                Intent intent = new Intent(OrderConfirmActivity.this,OrderResultActivity.class);
                intent.putExtra(OrderResultActivity.RESULT_DATA,pojo);
                intent.putExtra("needUnionPay",needUnionPay);
                Log.i(OrderConfirmActivity.class.getSimpleName(),"onDataArrive: " + needCreateAlipayZhiToken);
                intent.putExtra("needCreateAlipayZhiToken",needCreateAlipayZhiToken);
                // Request code 100; the result screen sets RESULT_OK when it is created, so coming
                // back from it normally closes this screen.
                startActivityForResult(intent, 100);
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //合约付款返回
        if(requestCode == 333 && resultCode == RESULT_OK){
            // Every item with a non-empty loginId and an index equal to the returned index gets
            // the chosen pay way. The default of -1 applies when the extra is missing.
            int index = data.getIntExtra("index", -1);
            TradePromises payType = data.getParcelableExtra("data");
            // Anything thrown while updating the items is caught and printed, so the screen stays
            // open.
            try{
                List<ConfirmItem> lists = orderModel.order.items;
                for(int i = 0; i < lists.size(); i++){
                    ConfirmItem  item = lists.get(i);
                    if( TextUtils.isEmpty(item.loginId) || item.index != index ){
                        continue;
                    }
                    item.setPayWay(payType);
                }
            } catch (Throwable e){
                e.printStackTrace();
            }
        }
        //提交订单后返回
        else if(requestCode == 100 && resultCode == RESULT_OK){
            // Passes the launching intent back with OK to this screen's caller and closes the
            // confirmation.
            setResult(RESULT_OK,getIntent());
            finish();
        }
        //促销返回
        else if(requestCode == 99 && resultCode == RESULT_OK){
            ShopDiscounts result = data.getParcelableExtra(PromotionSelectActivity.PROMOTION_RESULT);
            if(result == null){
                return;
            }
            // The position echoed back by PromotionSelectActivity, or 0 when it is missing,
            // selects the entry that order.modify changes.
            int position = data.getIntExtra("request_position",0);
            order.modify(position,result);
        }

    }

    @Override
    protected String getCommonTitle() {
        return "确认订单";
    }

}
