/*
 * Models one recipient block in a multi-recipient order: its selected SKUs and their prices, the
 * receiver's contact and address fields, and its freight. buildSkuList fills the SKU list and
 * price. recognize sends the pasted receiver text to a recognition API, and setFullReceiverMsg
 * fills the form from the result. It then calls calCarriage, which requests freight for every
 * sibling item in the parent order and hands each result back through setCarriage. Display state
 * lives in observable fields, some derived from others through linkField. verity checks that
 * freight is done and the receiver form is valid.
 */
package com.alibaba.wireless.microsupply.business.order.model.order;

import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.business.order.mtop.recognize.RecognizeResponse;
import com.alibaba.wireless.microsupply.business.order.mtop.recognize.RecognizeResult;
import com.alibaba.wireless.microsupply.business.sku.model.SkuBOInfoMap;
import com.alibaba.wireless.microsupply.business.sku.model.SkuBOModel;
import com.alibaba.wireless.microsupply.helper.carriage.Carriage;
import com.alibaba.wireless.microsupply.helper.carriage.CarriageHelper;
import com.alibaba.wireless.microsupply.helper.carriage.CarriagePool;
import com.alibaba.wireless.microsupply.helper.carriage.CrossOrderBundle;
import com.alibaba.wireless.microsupply.helper.carriage.CrossOrderPromotion;
import com.alibaba.wireless.microsupply.helper.price.OfferDiscounts;
import com.alibaba.wireless.microsupply.helper.price.RedEnvelopeModel;
import com.alibaba.wireless.microsupply.helper.price.ShopPrice;
import com.alibaba.wireless.microsupply.trade.R;
import com.alibaba.wireless.microsupply.util.AddressUtil;
import com.alibaba.wireless.microsupply.util.BookCountUtil;
import com.alibaba.wireless.mvvm.IGetValue;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderItem {
    public OrderPOJO parent;
    /**
     * Position label of this recipient, default 1; setReceiverIndex updates it and decides whether
     * the delete control shows.
     */
    public int index = 1;
    public BookCountUtil bookCountUtil;
    public RecognizeResult result;
    public ShopPrice price;
    public String unit;

    public List<CrossOrderPromotion> crossOrderPromotionList;
    public List<CrossOrderBundle> crossOrderBundleList;

    public OBField<String> receiverIndex = new OBField<>();
    public OBField<CharSequence> carriage = new OBField<>();
    public OBField<CharSequence> totalPrice = new OBField<>();
    public OBField<String> receiverEdit = new OBField<>();
    /**
     * fullEdit and poorEdit switch between the two input modes. Before recognition the full form
     * is GONE and the raw text box is VISIBLE; setFullReceiverMsg swaps them.
     */
    public OBField<Integer> fullEdit = new OBField<>();
    public OBField<Integer> poorEdit = new OBField<>();

    public OBField<String> phone = new OBField<>();
    public OBField<String> name = new OBField<>();
    public OBField<String> address = new OBField<>();
    public OBField<String> detailedAddress = new OBField<>();

    public OBField<Integer> phoneErrorVisibility = new OBField<>();
    public OBField<Integer> nameErrorVisibility = new OBField<>();
    public OBField<Integer> addressErrorVisibility = new OBField<>();
    public OBField<Integer> detailedAddressErrorVisibility = new OBField<>();

    public OBField<Integer> deleteVisibility = new OBField<>();

    public OBListField skuList = new OBListField();
    public List<OrderSkuItem> skuDatas = new ArrayList<>();

    public RedEnvelopeModel redEnvelopeModel;

    private CarriagePool carriagePool = new CarriagePool();

    public String old = "";

    @UIField
    public String crossPromotionTitle = "";

    @UIField
    public String crossPromotionDesc = "";

    @UIField
    public Integer crossPromotionVisible;

    /**
     * parent must be assigned before buildUI runs, because buildUI reads parent.freeFreight to
     * pick the initial carriage text.
     */
    public OrderItem(final OrderPOJO order) {
        this.parent = order;
        this.bookCountUtil = order.bookCountUtil;
        this.price = new ShopPrice();
        this.unit = order.unit;
        if (null != order.skuModel && null != order.skuModel.crossPromotion) {
            crossPromotionVisible = View.VISIBLE;
            crossPromotionTitle = order.skuModel.crossPromotion.title;
            crossPromotionDesc = order.skuModel.crossPromotion.desc;
        } else {
            crossPromotionVisible = View.GONE;
        }
        buildUI();
    }

    private void buildUI() {
        // Each linkField getter below computes its value from current state: totalPrice from the
        // shop price, and the error visibilities from their input fields. An empty name, an
        // invalid phone or an empty detailed address shows its error.
        totalPrice.linkField(carriage, new IGetValue() {
            @Override
            public Object get() {
                return price.getTotalPriceString(true);
            }
        });
        nameErrorVisibility.linkField(name, new IGetValue() {
            @Override
            public Object get() {
                return TextUtils.isEmpty(name.get()) ? View.VISIBLE : View.GONE;
            }
        });
        phoneErrorVisibility.linkField(phone, new IGetValue() {
            @Override
            public Object get() {
                return AddressUtil.isPhone(phone.get()) ? View.GONE : View.VISIBLE;
            }
        });
        addressErrorVisibility.linkField(address, new IGetValue() {
            @Override
            public Object get() {
                // The address error also shows when no recognition result exists or its cityCode
                // is 0, even if the address text is filled.
                return TextUtils.isEmpty(address.get()) || null == result || result.cityCode == 0 ? View.VISIBLE : View.GONE;
            }
        });
        detailedAddressErrorVisibility.linkField(detailedAddress, new IGetValue() {
            @Override
            public Object get() {
                return TextUtils.isEmpty(detailedAddress.get()) ? View.VISIBLE : View.GONE;
            }
        });
        // Free-freight orders start with 卖家包邮; all others start with 待计算, the text that verity
        // rejects.
        if (parent.freeFreight) {
            carriage.set("卖家包邮");
        } else {
            carriage.set("待计算");
        }
        fullEdit.set(View.GONE);
        poorEdit.set(View.VISIBLE);
        receiverEdit.set("");
    }

    public boolean buildSkuList(List<SkuBOModel> skuModels) {
        List models = new ArrayList<>();
        // Clearing first calls decrease for each old item and empties the price, before any new
        // SKU price is added.
        clearSkuItems();
        int index = 0;
        for (SkuBOModel skuModel : skuModels) {
            for (SkuBOInfoMap item : skuModel.getSkuItems()) {
                if (item.getSkuInfo().getSelectCount() > 0) {
                    OrderSkuItem orderSkuItem = new OrderSkuItem(this, item, skuModel);
                    // Only the first kept item hides its separator line. If an item is skipped,
                    // this local count stays 0, so the next created item also hides its line.
                    if (index == 0) {
                        orderSkuItem.lineVisibility.set(View.GONE);
                    }
                    // 如果恢复失败就重新设置一个
                    if (orderSkuItem.set(item.getSkuInfo().getSelectCount()) || orderSkuItem.set(1)) {
                        // Reached when the stored count, or failing that a count of 1, is
                        // accepted. If both set calls return false, the item is dropped and adds
                        // no price.
                        skuDatas.add(orderSkuItem);
                        price.addSkuPrice(orderSkuItem.price());
                        models.add(POJOBuilder.build(orderSkuItem));
                        index++;
                    }
                }
            }
        }
        // Returns false when no item was kept and leaves skuList as it was, even though the old
        // items and the price were already cleared above.
        if (index > 0) {
            skuList.set(models);
            notifyFinial();
            return true;
        } else {
            return false;
        }
    }

    public void clearSkuItems() {
        for (OrderSkuItem skuItem : skuDatas) {
            // Each item's own selectCount is passed to decrease before the list is emptied.
            skuItem.decrease(skuItem.selectCount);
        }
        skuDatas.clear();
        price.clear();
    }

    public ShopPrice productPrice() {
        return price;
    }

    public void notifyFinial() {
        // The parent order is notified before this item's total text is refreshed from the shop
        // price.
        parent.notifyFinal();
        totalPrice.set(price.getTotalPriceString(true));
    }

    @UIField(bindKey = "itemLayout")
    public int getLayout() {
        return R.layout.order_item;
    }


    /**
     * Recalculates freight for every item in the parent order, not only this one, using each
     * item's recognition result when there is one. The address argument goes into each model's
     * type field. orderIndex is the item's position as a string, so the third item gets 2.
     */
    public void calCarriage(final String address) {
        if (carriagePool == null) {
            carriagePool = new CarriagePool();
        }
        List<CarriageHelper.CalFeeModel> models = new ArrayList<>();
        for (int i = 0; i < parent.orderItems.size(); ++i) {
            OrderItem subOrderItem = parent.orderItems.get(i);
            CarriageHelper.CalFeeModel model = new CarriageHelper.CalFeeModel();
            model.type = address;
            if (null != subOrderItem.result) {
                model.cityCode = subOrderItem.result.cityCode;
                model.districtCode = subOrderItem.result.districtCode;
                model.addressId = subOrderItem.result.addressId;
                model.mobileNO = subOrderItem.result.mobileNO;
            }
            model.supplierLoginId = parent.supplierLoginId;
            model.orderIndex = i + "";
            model.freightFeeInputModels = CarriageHelper.getCarriageModels(subOrderItem);
            models.add(model);
        }
        // Results are matched back to items by comparing each Carriage's orderIndex with the
        // position string. A result that matches no position is ignored, and a null list changes
        // nothing.
        carriagePool.calCarriage(models, new CarriageHelper.CalCarriageCallBack() {
            @Override
            public void success(List<Carriage> carriageList) {
                if (null == carriageList) {
                    return;
                }
                for (Carriage carriage : carriageList) {
                    for (int i = 0; i < parent.orderItems.size(); ++i) {
                        OrderItem subOrderItem = parent.orderItems.get(i);
                        if ((i + "").equals(carriage.orderIndex)) {
                            subOrderItem.setCarriage(carriage);
                            break;
                        }
                    }
                }
            }

            @Override
            public void fail() {
                // On failure only this item's carriage text goes back to 待计算, which makes verity
                // reject it until a later setCarriage replaces the text.
                carriage.set("待计算");
            }
        });
    }

    /**
     * When the result has a discount map, each SKU looks up its discount by skuId, or by the
     * parent's offerId when skuId is 0. modifyPrice gets null when no discount is found. Then the
     * red envelope, cross-order lists, freight price and carriage text are updated and the totals
     * are refreshed. A null model is ignored.
     */
    private void setCarriage(Carriage model) {
        if (model != null) {
            LongSparseArray<OfferDiscounts> discountOfferLongSparseArray = model.getDiscountOffer();
            if (discountOfferLongSparseArray != null) {
                for (OrderSkuItem item : skuDatas) {
                    OfferDiscounts offer = null;
                    if (item.skuId == 0) {
                        offer = discountOfferLongSparseArray.get(parent.offerId);
                    } else {
                        offer = discountOfferLongSparseArray.get(item.skuId);
                    }
                    if (offer != null) {
                        item.modifyPrice(offer);
                    } else {
                        item.modifyPrice(null);
                    }
                }
            }
            redEnvelopeModel = model.redEnvelopeModel;
            crossOrderPromotionList = model.crossOrderPromotionList;
            crossOrderBundleList = model.crossOrderBundleList;
            price.setCarriage(model);
            carriage.set(price.getCarriageString());
            notifyFinial();
        }
    }

    /**
     * Resets the receiver to the unrecognized state and recalculates freight. This item's request
     * then carries no city, district, address id or phone from a result.
     */
    public void clear() {
        result = null;
        name.set("");
        phone.set("");
        address.set("");
        detailedAddress.set("");
        fullEdit.set(View.GONE);
        poorEdit.set(View.VISIBLE);
        receiverEdit.set("");
        calCarriage("address");
    }

    public void recognize() {
        // A request is sent only when text was entered and the form is still in raw-text mode.
        // Empty input only shows a toast; non-empty input while the full form shows does nothing.
        if (TextUtils.isEmpty(receiverEdit.get())) {
            ToastUtil.showToast("请输入收件人信息");
        } else if (fullEdit.get() == View.GONE && poorEdit.get() != View.GONE) {
            MtopApi mtopApi = MtopApiManager.instance().getMtopRequest("com.alibaba.china.microsupply.mtop.api.recognizeAddress");
            mtopApi.put("address", receiverEdit.get());
            NetRequest request = new NetRequest(mtopApi, RecognizeResponse.class);
            ServiceManager.get(NetService.class).asynConnect(request, new NetDataListener() {
                @Override
                public void onProgress(String s, int i, int i1) {

                }

                @Override
                public void onDataArrive(NetResult result) {
                    // The request must succeed both on the network and at the API; otherwise the
                    // server's error description is shown. A null payload goes on to
                    // setFullReceiverMsg, which shows its own failure toast.
                    if (result.isSuccess() && result.isApiSuccess()) {
                        RecognizeResult recognizeResult = ((RecognizeResponse) result.getData()).getData();
                        setFullReceiverMsg(recognizeResult);
                        if (recognizeResult != null) {
                            old = recognizeResult.toString();
                        }
                    } else {
                        ToastUtil.showToast(result.errDescription);
                    }
                }
            });
        }
    }

    public void setFullReceiverMsg(final RecognizeResult result) {
        if (result == null) {
            ToastUtil.showToast("自动识别失败");
            return;
        }
        // Copies the address id from the earlier result onto the new one, so recognizing again
        // does not lose the stored address id.
        if (this.result != null) {
            result.addressId = this.result.addressId;
        }
        // result is assigned synchronously, before the posted update sets address, so the address
        // error getter sees the new cityCode when the address text changes.
        this.result = result;
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                fullEdit.set(View.VISIBLE);
                poorEdit.set(View.GONE);
                name.set(result.personalName);
                phone.set(result.mobileNO);
                StringBuilder builder = new StringBuilder();
                // Parts are joined with single spaces, and each part needs the one before it:
                // province P with an empty city and district D gives just P.
                if (!TextUtils.isEmpty(result.province)) {
                    builder.append(result.province);
                    if (!TextUtils.isEmpty(result.city)) {
                        builder.append(" ");
                        builder.append(result.city);
                        if (!TextUtils.isEmpty(result.district)) {
                            builder.append(" ");
                            builder.append(result.district);
                        }
                    }
                }
                address.set(builder.toString());
                detailedAddress.set(result.addressDetail);
                // Freight is recalculated only after the form fields are filled, inside the posted
                // runnable.
                calCarriage("address");
            }
        });
    }

    public boolean verity() {
        // The carriage text is checked first, then the pool must report done, then the receiver
        // form must pass verityRecognize. Each failure shows a toast and returns false.
        if (carriage.get().equals("待计算")) {
            ToastUtil.showToast("请确认所有订单运费计算结束");
            return false;
        }
        if (carriagePool != null && carriagePool.isDone()) {
            if (verityRecognize()) {
                return true;
            }
            ToastUtil.showToast("请确认所有收件人信息准确");
            return false;
        } else {
            ToastUtil.showToast("请确认所有订单运费计算结束");
            return false;
        }

    }

    // 执行识别之前，最起码不要弹出 name address phone等输入框吧，识别之后去校验更准确
    public boolean verityRecognize() {
        // True only when none of the four error markers is VISIBLE and the full form is showing,
        // so an item that was never recognized always fails.
        return !(nameErrorVisibility.get() == View.VISIBLE || phoneErrorVisibility.get() == View.VISIBLE
                || addressErrorVisibility.get() == View.VISIBLE || detailedAddressErrorVisibility.get() == View.VISIBLE
                || fullEdit.get() == View.GONE);
    }

    public boolean canRecognize() {
        return !TextUtils.isEmpty(receiverEdit.get())
                && fullEdit.get() == View.GONE;
    }

    public void setReceiverIndex(int index) {
        receiverIndex.set("收件人" + index);
        // Recipient 1 cannot be deleted; for example, index 2 gives the label 收件人2 with the delete
        // control visible.
        if (index == 1) {
            deleteVisibility.set(View.GONE);
        } else {
            deleteVisibility.set(View.VISIBLE);
        }
        this.index = index;
    }

    public HashMap<Long, Long> selectedSku() {
        HashMap<Long, Long> ret = new HashMap<>();
        for (OrderSkuItem item : skuDatas) {
            // Keyed by skuId, so if two items share a skuId only the later count is kept.
            ret.put(item.skuId, item.selectCount);
        }
        return ret;
    }


    public String result() {
        // divisionZip falls back to 000000 when there is no recognition result. The other values
        // come from the editable fields, not from result.
        return "personalName='" + name.get() + '\'' +
                ", mobileNO='" + phone.get() + '\'' +
                ", address='" + address.get() + '\'' +
                ", addressDetail='" + detailedAddress.get() + '\'' +
                ", divisionZip='" + ((result == null) ? "000000" : result.divisionZip) + '\'';
    }
}
