/*
 * Holds the UI state of a manifest screen: the receiver list, edit mode, select-all, footer texts,
 * pending receiver modifications and freight fee results. build turns response rows into receiver
 * items and bound list entries, then refreshes the footer and re-applies the current edit mode.
 * Selection changes flow through selectAllChild, then calCarriage, then checkSelect and setFooter,
 * which rebuilds the footer counts and total price. modifyCount and removeSelect fill modifyList,
 * and submitModify sends it and empties it. submit only passes once the carriage pool is done and
 * the last calculation succeeded.
 */
package com.alibaba.wireless.microsupply.business.manifest.model;

import android.app.Activity;
import android.view.View;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.business.manifest.mtop.list.ManifestResponseData;
import com.alibaba.wireless.microsupply.business.manifest.mtop.list.ReceiverItem;
import com.alibaba.wireless.microsupply.business.manifest.mtop.modify.ModifyReceiver;
import com.alibaba.wireless.microsupply.helper.carriage.Carriage;
import com.alibaba.wireless.microsupply.helper.carriage.CarriageHelper;
import com.alibaba.wireless.microsupply.helper.carriage.CarriagePool;
import com.alibaba.wireless.microsupply.helper.price.ShopPrice;
import com.alibaba.wireless.microsupply.trade.R;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ManifestUIModel {
    // 列表请求分页大小
    private static final int PAGE_SIZE = 10;
    // 最大可选择sku的数量
    public static final int SELECTED_SKU_LIMIT = 40;
    // 是否管理模式
    public boolean editState = false;
    // 是否全选
    public boolean allSelected = false;
    // 数据
    public List<ManifestReceiverItem> data = new ArrayList<>();
    // 修改过的收件人
    // Key = addressId。
    public HashMap<Long, ModifyReceiver> modifyList = new HashMap<>();
    // 删除按钮是否可用
    OBField<Boolean> deleteEnable = new OBField<Boolean>(false);
    // 删除按钮是否可见
    OBField<Integer> deleteVisible = new OBField<>(View.GONE);
    // 是否有更多
    public OBField<Integer> hasMore = new OBField<>(0);
    // 价格是否可见
    OBField<Integer> priceVisible = new OBField<>(View.VISIBLE);
    // 提交订单是否可见
    OBField<Integer> submitVisible = new OBField<>(View.VISIBLE);
    // 底部是否可见
    public OBField<Integer> bottomVisible = new OBField<>(View.VISIBLE);
    // 收件人、商品个数
    OBField<String> count = new OBField<>("0个收件人，0个商品；含运费");
    // 编辑按钮文字
    OBField<String> editText = new OBField<>("编辑");
    // 删除按钮文字
    OBField<String> deleteText = new OBField<>("删除");
    // 选中总金额
    OBField<CharSequence> price = new OBField<>();
    // 全选按钮图片
    public OBField<Integer> allSelectcheckImg = new OBField<>(R.drawable.trade_checkbox_normal);
    // 数据集合
    OBListField list = new OBListField();
    // 运费model
    private CarriagePool carriagePool = new CarriagePool();
    // 运费计算是否成功
    private boolean calSuccess = false;
    // 已读取的resultList行数
    private int loadedRowCount = 0;

    /**
     * Cached by getSelectedOfferCount; submit reports this value without recounting, so it holds
     * the count from the last footer update.
     */
    public int selectedOfferCount = 0;

    public ManifestModel parent;

    public ManifestUIModel(ManifestModel parent) {
        this.parent = parent;
    }

    /**
     * When offset is non-zero, resultList is read as holding every row loaded so far, so rows
     * below the count already read are skipped and only the rest are appended. Offset 0 clears data
     * and replaces the list. Rows with no offerViewItems are left out of both data and list.
     */
    public void build(ManifestResponseData data, long offset) {
        List<Object> objects = new ArrayList<Object>();

        int start;
        if (offset != 0) {
            start = loadedRowCount;
        } else {
            this.data.clear();
            start = 0;
        }
        for (int i = start; i < data.resultList.size(); i++) {
            ReceiverItem kvo = data.resultList.get(i);
            if (kvo.offerViewItems == null) {
                continue;
            }
            ManifestReceiverItem receiverItem = new ManifestReceiverItem(this, kvo);
            this.data.add(receiverItem);
            objects.add(POJOBuilder.build(receiverItem));
        }
        // Rows without offerViewItems are skipped for both data and objects, so data and list stay
        // index-aligned, which removeSelect depends on.
        loadedRowCount = data.resultList.size();

        if (offset == 0) {
            list.set(objects);
        } else {
            list.addAll(objects);
        }

        setFooter();
        // Re-applies the current mode to the new receiver items; because the mode does not change,
        // edit does not clear select-all here.
        edit(editState);

        // 加载更多的时候，如果是全选，会选中新加载出来的条目
        if (allSelected) {
            // A refresh that yields 8 receivers fails this test, so select-all is cleared; after a
            // second page brings the total to 15, the new receivers are selected too.
            if (this.data.size() > PAGE_SIZE) {
                selectAllChild(true);
            } else {
                resetAllSelect();
            }
        }
    }

    /**
     * 修改该sku
     */
    public void modifyCount(ManifestSkuItem sku) {
        ManifestOfferItem offer = (ManifestOfferItem) sku.parent;
        ManifestReceiverItem receiverItem = offer.parent;

        // 需要创建新收件人
        ModifyReceiver oldReceiver = modifyList.get(receiverItem.result.addressId);
        if (oldReceiver == null) {
            ModifyReceiver receiver = new ModifyReceiver(receiverItem, offer, sku);
            // 放进去
            modifyList.put(receiver.addressId, receiver);
        } else {
            // 放进去
            oldReceiver.modifyOffer(offer, sku);
        }
        setFooter();
    }

    /**
     * footer展示收件人、产品、价格信息
     */
    private void setFooter() {
        // Prices are recomputed first so the price field matches the selection that the counts
        // below describe.
        setTotalPrice();

        // 计算选择了几个收件人
        int selectCount = 0;
        for (ManifestReceiverItem receiver : data) {
            if (receiver.hasChildSelect()) {
                selectCount++;
            }
        }

        // 底部信息
        count.set(selectCount + "个收件人，" + getSelectedOfferCount() + "个商品；含运费");

        // 删除按钮是否可用
        if (selectCount > 0) {
            deleteEnable.set(true);
            deleteText.set("删除(" + selectCount + ")");
        } else {
            deleteEnable.set(false);
            deleteText.set("删除");
        }
    }

    private void setTotalPrice() {
        // 底部金额
        List<ShopPrice> selectPrices = new ArrayList<>();
        for (ManifestReceiverItem receiver : data) {
            // Receivers with no selected prices are skipped, and setPrice is not called on them.
            if(receiver.getSelectPrice() == null) {
                continue;
            }
            receiver.setPrice();
            selectPrices.addAll(receiver.getSelectPrice());
        }
        price.set(ShopPrice.getTotalPriceString(selectPrices, false));
    }

    /**
     * Sums selectCount over every selected SKU entry with this offerId and skuId, across all
     * receivers' editData.
     */
    public long getSelectCount(long offerId, long skuId) {
        long count = 0L;
        for (ManifestReceiverItem receiver : data) {
            for (ManifestOfferItem offer : receiver.data) {
                if (offer.offerId == offerId) {
                    for (ManifestSkuItem sku : offer.editData) {
                        if (sku.skuId == skuId && sku.select) {
                            count = count + sku.selectCount;
                        }
                    }
                }
            }
        }
        return count;
    }

    /**
     * The remainder is the selected total minus bookAmount. With a total of 12 and bookAmount 5 it
     * is 7, so a matching unchecked SKU with stockCount 8 is marked and its count redrawn, while
     * one with stockCount 6 is not.
     */
    public void checkSelectCount(long offerId, long skuId, long bookAmount) {
        long selectCount = getSelectCount(offerId, skuId) - bookAmount;
        for (ManifestReceiverItem receiver : data) {
            for (ManifestOfferItem offer : receiver.data) {
                if (offer.offerId == offerId) {
                    for (ManifestSkuItem sku : offer.editData) {
                        if (sku.skuId == skuId && sku.select) {
                            if (!sku.bookCountCheck) {
                                if (sku.stockCount >= selectCount) {
                                    sku.bookCountCheck = true;
                                    sku.setUiCount();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public void submitModify(NetDataListener dataListener) {
        MtopApi mtopApi = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.proxyorderlist.listmodify");
        // All pending receivers are sent as a single list parameter.
        ArrayList<ModifyReceiver> arrayList = new ArrayList<ModifyReceiver>(modifyList.values());
        mtopApi.put("modifyProxylistModels", arrayList);

        NetRequest request = new NetRequest(mtopApi, MtopResponseData.class);
        request.setMethodPost(true);

        NetService netService = ServiceManager.get(NetService.class);
        // The call is asynchronous; the map is cleared below before any response reaches
        // dataListener.
        netService.asynConnect(request, dataListener);

        modifyList.clear();
    }

    /**
     * 点击编辑按钮
     */
    public void edit() {
        edit(!editState);
    }

    /**
     * 根据是否管理模式设置Ui
     *
     * @param isEdit 是否管理模式
     */
    public void edit(boolean isEdit) {
        // Leaving edit mode shows submit and price again and re-enables pull refresh. Entering it
        // hides submit, makes the price INVISIBLE so its space is kept, and disables pull refresh.
        if (!isEdit) {
            submitVisible.set(View.VISIBLE);
            priceVisible.set(View.VISIBLE);
            deleteVisible.set(View.GONE);
            editText.set("编辑");
            parent.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.ENABLE_REFRESH));
        } else {
            submitVisible.set(View.GONE);
            priceVisible.set(View.INVISIBLE);
            deleteVisible.set(View.VISIBLE);
            editText.set("完成");
            parent.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.DISABLE_REFRESH));
        }
        // 如果模式发生变化
        if (editState != isEdit) {
            // 取消全选
            resetAllSelect();
        }
        editState = isEdit;

        for (ManifestReceiverItem receiver : data) {
            receiver.edit(isEdit);
        }
    }

    /**
     * 选择/取消一个收件人
     */
    public void checkSelect() {
        setFooter();
    }

    /**
     * 删除选中收件人
     */
    public void removeSelect() {
        // Every receiver, selected or not, is wrapped before deletion so that its changed goods
        // are still recorded in modifyList. An existing entry for the same addressId is replaced.
        for (int i = 0; i < data.size(); i++) {
            ManifestReceiverItem receiver = data.get(i);
            // 即将删除的收件人，如果包含被修改的商品
            ModifyReceiver modifyReceiver = new ModifyReceiver(receiver);
            if (modifyReceiver.modified()) {
                modifyList.put(modifyReceiver.addressId, modifyReceiver);
            }

            // 删除选中的收件人
            if (receiver.select) {
                data.remove(i);
                list.remove(i);
                // Stepping back keeps the index on the element that shifted into the removed slot;
                // data and list are removed at the same index because build keeps them aligned.
                i--;
            } else {
                // 删除选中的商品
                receiver.removeSelect();
            }
        }

        // Only the delete button is reset here; the count and price footer is not recomputed.
        deleteText.set("删除");
        deleteEnable.set(false);
    }

    /**
     * 请求提交订单
     */
    public boolean submit(Activity activity) {
        // Counts receivers whose own select flag is set, not receivers with only some goods
        // selected.
        int selectCount = 0;
        // 计算选中的收件人个数
        for (ManifestReceiverItem receiver : data) {
            if (receiver.select) {
                selectCount++;
            }
        }

        // The freight check comes before the empty-selection check, so the wait message can appear
        // even when nothing is selected.
        if (!verityCarriage()) {
            ToastUtil.showToast("请等待运费计算完毕");
            return false;
        }

        // 设置提示
        if (selectCount == 0) {
            ToastUtil.showToast("未选中收件人");
            return false;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("receivers",selectCount + "");
        // Uses the cached offer count from the last footer update.
        params.put("offers", selectedOfferCount + "");
        params.put("skus", getSelectedSkuCount() + "");
        DataTrack.getInstance().viewClick("", "manifest_submit", params);
        return true;
    }


    public void allSelect() {
        // Toggles the flag, applies it to all receivers, updates the checkbox image, then logs the
        // new state.
        allSelected = !allSelected;
        selectAllChild(allSelected);
        checkImg(allSelected);

        HashMap<String, String> params = new HashMap<>();
        params.put("selected", allSelected + "");
        DataTrack.getInstance().customEvent("", "manifest_allSelect", params);
    }

    private void resetAllSelect() {
        allSelected = false;
        selectAllChild(false);
        checkImg(false);
    }

    /**
     * 设置全选按钮选中状态
     *
     * @param isSelected 是否选中全部业务
     */
    private void checkImg(boolean isSelected) {
        if (isSelected) {
            allSelectcheckImg.set(R.drawable.trade_checkbox_select);
        } else {
            allSelectcheckImg.set(R.drawable.trade_checkbox_normal);
        }
    }


    /**
     * 选中/取消全部收件人
     *
     * @param isSelected 是否选中全部业务
     */
    private void selectAllChild(boolean isSelected) {
        if (data != null) {
            // 选中全部的时候，需要先全部反选一次
            if (isSelected) {
                // Deselecting everything first makes the SKU limit count from zero, so selection
                // fills in list order.
                for (ManifestReceiverItem item : data) {
                    item.selectAll(false, false);
                }
            }
            // 选中/取消全部收件人
            for (ManifestReceiverItem item : data) {
                // 判断选择后是否会超过40个
                if (!editState && isSelected && (getSelectedSkuCount() + item.getSkuCount()) > SELECTED_SKU_LIMIT) {
                    ToastUtil.showToast("选择的商品数量超过最大限制，部分商品未被选中");
                    break;
                }

                item.selectAll(isSelected, false);
            }
        }
        // 重新计算运费
        calCarriage("quantity");
        checkSelect();
    }

    /**
     * 选中商品的个数
     */
    public int getSelectedOfferCount() {
        // Recomputed from all receivers on each call and stored in the field that submit reads.
        selectedOfferCount = 0;
        for (ManifestReceiverItem item : data) {
            selectedOfferCount = selectedOfferCount + item.getSelectedOfferCount();
        }
        return selectedOfferCount;
    }

    public int getSelectedSkuCount() {
        int selectedSkuCount = 0;
        for (ManifestReceiverItem item : data) {
            selectedSkuCount = selectedSkuCount + item.getSelectedSkuCount();
        }
        return selectedSkuCount;
    }

    /**
     * 计算运费
     * @param type 计算运费类型,选择商品计算为quantity/else
     */
    public void calCarriage(final String type) {
        if (carriagePool == null) {
            carriagePool = new CarriagePool();
        }

        List<CarriageHelper.CalFeeModel> modelList = new ArrayList<CarriageHelper.CalFeeModel>();
        // 循环构建运费计算的model
        for (int i = 0; i < data.size(); i++) {
            ManifestReceiverItem receiver = data.get(i);
            // 只计算选中的收件人
            if (!receiver.select) {
                continue;
            }
            for (String sellerId : receiver.prices.keySet()) {
                CarriageHelper.CalFeeModel model = new CarriageHelper.CalFeeModel();
                model.type = type;
                model.cityCode = receiver.result.cityCode;
                model.districtCode = receiver.result.districtCode;
                model.addressId = receiver.result.addressId;
                model.mobileNO = receiver.result.mobileNO;
                model.supplierLoginId = sellerId;
                model.orderIndex = "" + i;
                model.freightFeeInputModels = CarriageHelper.getCarriageModels(sellerId, receiver);
                // 没有需要计算运费的商品则跳过
                if (model.freightFeeInputModels.size() > 0) {
                    modelList.add(model);
                }
            }
        }
        // If nothing needs a freight fee, the footer is refreshed directly and calSuccess is set
        // to true.
        if (modelList.size() == 0) {
            calSuccess = true;
            checkSelect();
            return;
        }
        // 计算运费
        carriagePool.calCarriage(modelList, new CarriageHelper.CalCarriageCallBack() {
            @Override
            public void success(List<Carriage> result) {
                if (result == null || result.size() == 0) {
                    checkSelect();
                    return;
                }
                // 运费计算完成，设置给对应收件人
                for (Carriage carriage : result) {
                    for (int i = 0; i < data.size(); i++) {
                        String index = i + "";
                        ManifestReceiverItem receiver = data.get(i);
                        if (index.equals(carriage.orderIndex)) {
                            receiver.setCarriage(carriage.supplierLoginId, carriage);
                        }
                    }
                }
                calSuccess = true;
            }
            @Override
            public void fail() {
                calSuccess = false;
                checkSelect();
            }
        });
    }

    /**
     * submit proceeds only when the pool exists, reports done and the last calculation succeeded.
     */
    private boolean verityCarriage() {
        return carriagePool != null && carriagePool.isDone() && calSuccess;
    }
}
