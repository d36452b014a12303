/*
 * A view model for a shipping list that can have several receivers, each holding its own supplier
 * items. It also drives the observable form fields and price totals for whichever receiver is
 * currently selected. All receiver data lives in allData, while the form fields only ever show the
 * entry at currentReceiverIndex. Switching receivers writes the form back into that receiver's
 * stored RecognizeResult and then reloads from the new one. build() must run before the UI uses
 * the object: it reattaches parents, binds the error flags, fills both lists, requests freight and
 * sets the totals. Freight comes back asynchronously through a CarriagePool, and its outcome gates
 * verity(); buildMtopModel() turns every receiver into a submission model.
 */
package com.alibaba.wireless.microsupply.business.manifest.model.edit;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.business.manifest.model.ManifestOfferItem;
import com.alibaba.wireless.microsupply.business.manifest.model.ManifestReceiverItem;
import com.alibaba.wireless.microsupply.business.manifest.mtop.add.AddManifestItem;
import com.alibaba.wireless.microsupply.business.manifest.mtop.add.AddressInfo;
import com.alibaba.wireless.microsupply.business.manifest.mtop.add.BatchAddManifestModel;
import com.alibaba.wireless.microsupply.business.order.mtop.recognize.RecognizeResponse;
import com.alibaba.wireless.microsupply.business.order.mtop.recognize.RecognizeResult;
import com.alibaba.wireless.microsupply.business.sku.model.SkuOfferModel;
import com.alibaba.wireless.microsupply.helper.carriage.Carriage;
import com.alibaba.wireless.microsupply.helper.carriage.CarriageHelper;
import com.alibaba.wireless.microsupply.helper.carriage.CarriagePool;
import com.alibaba.wireless.microsupply.helper.price.ShopPrice;
import com.alibaba.wireless.microsupply.util.AddressUtil;
import com.alibaba.wireless.mvvm.IGetValue;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Only allData is written to a Parcel, so every observable field, type and the selection are
 * rebuilt from defaults after recreation.
 */
public class ManifestEditPOJO implements Parcelable{

    /**
     * addReceiver refuses to grow allData past this size and shows a toast that includes the
     * number.
     */
    public static final int RECEIVER_LIMIT = 8;

    /**
     * Delegates to the Parcel constructor, so a recreated instance holds only the restored
     * receiver list until build() is called.
     */
    public static final Parcelable.Creator<ManifestEditPOJO> CREATOR = new Creator<ManifestEditPOJO>() {
        @Override
        public ManifestEditPOJO createFromParcel(Parcel source) {
            return new ManifestEditPOJO(source);
        }

        @Override
        public ManifestEditPOJO[] newArray(int size) {
            return new ManifestEditPOJO[size];
        }
    };

    /**
     * 为2时隐藏添加收件人入口
     */
    public int type;

    /**
     * 初始总价格
     */
    public OBField<CharSequence> price = new OBField<>();
    /**
     * 总运费
     */
    public OBField<CharSequence> carriage = new OBField<>();
    /**
     * 实付款
     */
    public OBField<CharSequence> finalPrice = new OBField<>();


    /**
     * 发货人信息 所有收件人 只显示同一个发货信息 一处输入多处展示
     */
    public OBField<String> senderEdit = new OBField<>();
    /**
     * 收件人简图
     */
    public OBField<String> receiverEdit = new OBField<>();
    /**
     * 收件人信息 不同收件人互不影响 即选择后显示各自信息
     */
    public OBField<Integer> fullEdit = new OBField<>();
    /**
     * Works as a pair with fullEdit: fullEdit VISIBLE with poorEdit GONE shows the parsed form,
     * and the reverse shows the free-text box. recognize() only runs in the free-text state.
     */
    public OBField<Integer> poorEdit = new OBField<>();
    public OBField<String> phone = new OBField<>();
    public OBField<String> name = new OBField<>();
    public OBField<String> address = new OBField<>();
    public OBField<String> detailedAddress = new OBField<>();
    /**
     * The four error flags are recomputed through linkField in buildUI and also set directly in
     * setFullReceiverMsg. verityRecognize treats any VISIBLE flag as a failure.
     */
    public OBField<Integer> phoneErrorVisibility = new OBField<>();
    public OBField<Integer> nameErrorVisibility = new OBField<>();
    public OBField<Integer> addressErrorVisibility = new OBField<>();
    public OBField<Integer> detailedAddressErrorVisibility = new OBField<>();
    /**
     * 自动识别按钮显示
     */
    public OBField<Integer> autoVisibility = new OBField<>(View.GONE);
    public OBField<Integer> receiversVisibility = new OBField<>(View.VISIBLE);


    /**
     * Set from type in buildUI.
     */
    public OBField<Integer> addReceiverVisibility = new OBField<>();
    /**
     * Holds allData.size() as text and is refreshed after each add, remove and buildUI.
     */
    public OBField<String> receiverCount = new OBField<>();

    /**
     * Holds wrapped supplier items for the current receiver only. It is rebuilt by buildUIList,
     * appended to by addProduct and shrunk by remove.
     */
    public OBListField supplierList = new OBListField();

    /**
     * Index into allData. The three getCurrent methods return null when it is at or past the end
     * of the list.
     */
    public int currentReceiverIndex = 0;

    /**
     * One entry per receiver in display order. removeReceiver decrements the index of every later
     * entry so each entry's index stays equal to its position.
     */
    public List<ManifestEditReceiverItem> allData = new ArrayList<>();

    /**
     * Kept parallel to allData: addReceiver appends to both lists and removeReceiver removes the
     * same position from both.
     */
    public OBListField receiverList = new OBListField();

    private CarriagePool carriagePool = new CarriagePool();

    /**
     * Only a callback that delivers a non-empty carriage list sets this to true, and fail() resets
     * it. A request still in flight is caught separately by carriagePool.isDone().
     */
    public boolean calSuccess = false;

    /**
     * Seeds a single empty receiver at position 0 so the current-receiver getters have an entry to
     * return from the start.
     */
    public ManifestEditPOJO() {
        ManifestEditReceiverItem firstReceiverItem = new ManifestEditReceiverItem(this, 0);
        allData.add(firstReceiverItem);
    }

    /**
     * allData is replaced by the parcelled list after its initializer runs. The restored items
     * have no parent until initData runs inside build().
     */
    protected ManifestEditPOJO(Parcel in) {

        allData = in.createTypedArrayList(ManifestEditReceiverItem.CREATOR);

    }

    /**
     * Builds one receiver and groups its offers by seller loginId. The first offer from a seller
     * creates a supplier item with that seller's freight fee (0.0 when the map has no entry) and
     * the current list size as its index. Later offers from the same seller go through addOffer.
     * For example, offers from sellers A, B, A give two items: A at index 0 holding two offers,
     * and B at index 1.
     */
    public ManifestEditPOJO(ManifestReceiverItem managerItem) {
        ManifestEditReceiverItem item = new ManifestEditReceiverItem(0);
        item.receiverData = managerItem.result;

        HashMap<String, ManifestEditSupplierItem> supplierItemMap = new HashMap<>();
        for (ManifestOfferItem offerItem : managerItem.data) {
            ManifestEditSupplierItem supplierItem = supplierItemMap.get(offerItem.loginId);
            if (supplierItem != null) {
                supplierItem.addOffer(offerItem);
            } else {
                Double freight = managerItem.freightFees.get(offerItem.loginId);
                if (freight == null) {
                    freight = 0.0;
                }
                supplierItem = new ManifestEditSupplierItem(freight, offerItem, item.manifestData.size());
                item.manifestData.add(supplierItem);
                supplierItemMap.put(offerItem.loginId, supplierItem);
            }
        }

        allData.add(item);

        supplierItemMap.clear();
    }


    /**
     * The order matters. initData gives every item its parent before the UI builders call into
     * them. setPrice then runs at once with whatever carriage the items hold, because calCarriage
     * only answers later through its callback.
     */
    public void build() {
        initData();
        buildUI();
        buildUIList();
        buildReceiverList();
        calCarriage("quantity");
        setPrice();
    }

    /**
     * This is needed because the Parcel constructor and the ManifestReceiverItem constructor
     * create items without a parent reference.
     */
    private void initData() {
        for (ManifestEditReceiverItem receiverItem : allData) {
            receiverItem.setParent(this);
            for (ManifestEditSupplierItem supplierItem : receiverItem.manifestData) {
                supplierItem.setParent(this);
            }
        }
    }

    /**
     * Merges products into the current receiver only. A model whose supplierLoginId matches an
     * existing item is built into that item. Otherwise a new item is appended with index equal to
     * the list size and added to supplierList as well. Freight is then recalculated for every
     * receiver, even when the list is empty; a null list or no current receiver returns before
     * that.
     */
    public void addProduct(List<SkuOfferModel> list) {
        List<ManifestEditSupplierItem> manifestData = getCurrentManifestData();
        if (manifestData == null || list == null) {
            return;
        }

        for (SkuOfferModel model : list) {

            boolean hasSupplier = false;
            for (ManifestEditSupplierItem item : manifestData) {
                if (item.loginId.equals(model.supplierLoginId)) {
                    item.build(model);
                    hasSupplier = true;
                    break;
                }
            }

            if (!hasSupplier) {
                ManifestEditSupplierItem item = new ManifestEditSupplierItem(this, model, manifestData.size());
                manifestData.add(item);
                if (getCurrentData() != null) {
                    getCurrentData().updateOfferCount();
                }
                if (supplierList.get() == null) {
                    supplierList.set(new ArrayList());
                }
                supplierList.add(POJOBuilder.build(item));
            }

        }

        calCarriage("quantity");
    }

    /**
     * When the limit has not been reached, the new receiver is appended and then selected.
     * Selecting first saves the previous receiver's form into its stored data, and
     * updateReceiverListUI then refreshes the selection marks.
     */
    public void addReceiver() {
        if (allData.size() < RECEIVER_LIMIT) {
            ManifestEditReceiverItem newItem = new ManifestEditReceiverItem(this, allData.size());
            allData.add(newItem);
            if (receiverList.get() == null) {
                receiverList.set(new ArrayList());
            }
            receiverList.add(POJOBuilder.build(newItem));

            receiverCount.set("" + allData.size());

            selectReceiver(allData.size() - 1);
            updateReceiverListUI();
        } else {
            ToastUtil.showToast("最多可以添加" + RECEIVER_LIMIT + "个收件人");
        }
    }

    /**
     * Only non-empty form values are copied back, so clearing a field on screen does not erase
     * that receiver's stored value.
     */
    public void selectReceiver(int index) {
        //先保存收件人信息
        RecognizeResult result = getCurrentReceiverData();

        if (result != null) {
            if (!TextUtils.isEmpty(senderEdit.get())) {
                result.senderInfo = senderEdit.get();
            }
            if (!TextUtils.isEmpty(name.get())) {
                result.personalName = name.get();
            }
            if (!TextUtils.isEmpty(phone.get())) {
                result.mobileNO = phone.get();
            }

            if (!TextUtils.isEmpty(detailedAddress.get())) {
                result.addressDetail = detailedAddress.get();
            }
        }

        // The form is cleared before switching. setFullReceiverMsg only fills the form when the
        // new receiver has a stored name, phone or detail, so without this reset the previous
        // receiver's text would remain.
        resetReceiverInfo();
        currentReceiverIndex = index;

        // Passing null makes it reload from the newly current receiver's stored data.
        setFullReceiverMsg(null);


        for (int i = 0; i < allData.size(); i++) {
            if (i == currentReceiverIndex) {
                allData.get(i).setSelected(true);
            } else {
                allData.get(i).setSelected(false);
            }
        }
        buildUIList();
    }

    /**
     * Returns the form to free-text mode and blanks its inputs. senderEdit is left alone because
     * one sender is shared by all receivers.
     */
    private void resetReceiverInfo(){
        name.set("");
        phone.set("");
        detailedAddress.set("");
        fullEdit.set(View.GONE);
        poorEdit.set(View.VISIBLE);

        receiverEdit.set("");
    }

    /**
     * An index outside the list does nothing. The removed receiver's nameObserver is detached from
     * name, and later entries shift down by one. Selection follows one of three cases. If the
     * removed receiver was selected, the form is cleared first, so the following selectReceiver
     * finds only empty fields and writes nothing into the neighbour. If the selection was after
     * the removed index, it steps back to keep the same receiver; for example, with three
     * receivers, current 2, removing 0 leaves current 1. A selection before the removed index
     * stays where it is.
     */
    public void removeReceiver(int index) {
        if (index >= 0 && index < allData.size()) {
            name.deleteObserver(allData.remove(index).nameObserver);
            receiverList.remove(index);

            for (int i = index; i < allData.size() ; i++) {
                allData.get(i).index--;
            }

            if (currentReceiverIndex == index) {
                resetReceiverInfo();
            }
            if (currentReceiverIndex == 0 && index == 0) {
                selectReceiver(0);
            } else if (currentReceiverIndex >= index) {
                currentReceiverIndex--;
                selectReceiver(currentReceiverIndex);
            }
            updateReceiverListUI();
            receiverCount.set("" + allData.size());
        }
    }

    /**
     * A missing current receiver leaves supplierList unchanged. Otherwise every item is
     * re-parented, rebuilt and wrapped into a fresh list.
     */
    private void buildUIList() {
        List<ManifestEditSupplierItem> manifestData = getCurrentManifestData();

        if (manifestData == null) return;

        List list = new ArrayList<>();
        for (ManifestEditSupplierItem item : manifestData) {
            item.parent = this;
            item.buildUI();
            list.add(POJOBuilder.build(item));
        }

        supplierList.set(list);
    }

    /**
     * Replaces receiverList with new wrappers. updateReceiverListUI, by contrast, only refreshes
     * the existing items in place.
     */
    private void buildReceiverList() {

        if (allData == null) {
            return;
        }

        List list = new ArrayList<>();
        for (int i = 0; i < allData.size(); i++) {
            ManifestEditReceiverItem item = allData.get(i);
            item.setParent(this);
            item.buildUI();
            item.setSelected(i == currentReceiverIndex);

            list.add(POJOBuilder.build(item));

        }

        receiverList.set(list);
    }

    private void updateReceiverListUI() {
        for (int i = 0; i < allData.size(); i++) {
            ManifestEditReceiverItem item = allData.get(i);
            item.buildUI();
            item.setSelected(i == currentReceiverIndex);
        }
    }

    /**
     * Links each error flag to its input so it recomputes when the input changes. It also reloads
     * the sender from the current receiver and resets the form to free-text mode.
     * setFullReceiverMsg(null) then switches to the full form if the stored data holds a name,
     * phone or detail.
     */
    private void buildUI() {
        nameErrorVisibility.linkField(name, new IGetValue() {
            @Override
            public Object get() {

                if (TextUtils.isEmpty(name.get())) {
                    return View.VISIBLE;
                } else {
                    return View.GONE;
                }
            }
        });

        phoneErrorVisibility.linkField(phone, new IGetValue() {

            @Override
            public Object get() {
                if (!AddressUtil.isPhone(phone.get())) {
                    return View.VISIBLE;
                }else {
                    return View.GONE;
                }
            }
        });

        addressErrorVisibility.linkField(address, new IGetValue() {
            @Override
            public Object get() {
                // A cityCode of zero on the stored receiver counts as an unresolved address, even
                // when the address text is not empty.
                if (TextUtils.isEmpty(address.get()) || getCurrentReceiverData() == null || (getCurrentReceiverData().cityCode == 0 )) {
                    return View.VISIBLE;
                }else {
                    return View.GONE;
                }
            }
        });

        detailedAddressErrorVisibility.linkField(detailedAddress, new IGetValue() {
            @Override
            public Object get() {
                if (TextUtils.isEmpty(detailedAddress.get())) {
                    return View.VISIBLE;
                }else {
                    return View.GONE;
                }
            }
        });

        if (getCurrentReceiverData() != null && !TextUtils.isEmpty(getCurrentReceiverData().senderInfo)) {
            senderEdit.set(getCurrentReceiverData().senderInfo);
        } else {
            senderEdit.set("");
        }

        fullEdit.set(View.GONE);
        poorEdit.set(View.VISIBLE);

        receiverEdit.set("");


        setFullReceiverMsg(null);

        if (type == 2) {
            addReceiverVisibility.set(View.GONE);
        } else {
            addReceiverVisibility.set(View.VISIBLE);
        }

        receiverCount.set("" + allData.size());

    }

    /**
     * Needs non-empty free text. It sends that text to the recognizeAddress API and, on success,
     * posts setFullReceiverMsg through Handler_ so the form is changed there rather than inside
     * the network callback. A failed call toasts errDescription, and an empty result toasts a
     * recognition failure.
     */
    public void recognize() {
        if (TextUtils.isEmpty(receiverEdit.get())) {
            ToastUtil.showToast("请输入收件人信息");
            return;
        }

        // Returns silently if the parsed form is already showing, so a recognition result cannot
        // overwrite a form being edited.
        if (fullEdit.get() != View.GONE || poorEdit.get() == View.GONE) {
            return;
        }

        MtopApi mtopApi = MtopApiManager.instance().getMtopRequest("com.alibaba.china.microsupply.mtop.api.recognizeAddress");
        mtopApi.put("address", receiverEdit.get());
        NetRequest request = new NetRequest(mtopApi, RecognizeResponse.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onProgress(String message, int total, int progress) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult.isSuccess() && netResult.isApiSuccess()) {
                    final RecognizeResult result = ((RecognizeResponse)netResult.getData()).getData();
                    if (result != null) {
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                setFullReceiverMsg(result);
                            }
                        });
                    } else {
                        ToastUtil.showToast("自动识别失败");
                    }
                } else {
                    ToastUtil.showToast(netResult.errDescription);
                }
            }
        });

    }

    /**
     * Only the current receiver's stored senderInfo changes. buildMtopModel still applies
     * senderEdit to every receiver.
     */
    public void updateSenderInfo(String senderInfo) {
        senderEdit.set(senderInfo);
        RecognizeResult result = getCurrentReceiverData();
        if (result != null) {
            result.senderInfo = senderInfo;
        }
    }

    /**
     * Null means "use the current receiver's stored data" and returns if there is none. The
     * message is merged into the stored data, and the form is filled only when the name, phone or
     * detail is present; in that case freight is recalculated with type "address".
     */
    public void setFullReceiverMsg(RecognizeResult receiverMsg) {
        if (receiverMsg == null) {
            receiverMsg = getCurrentReceiverData();
            if (receiverMsg == null) {
                return;
            }
        }

        // When receiverMsg came from the null branch, this is the same object, so modify merges it
        // into itself.
        RecognizeResult currentReceiverData = getCurrentReceiverData();

        if (currentReceiverData != null) {
            currentReceiverData.modify(receiverMsg);
        }

        if (!TextUtils.isEmpty(receiverMsg.personalName) || !TextUtils.isEmpty(receiverMsg.mobileNO) || !TextUtils.isEmpty(receiverMsg.addressDetail)) {

            fullEdit.set(View.VISIBLE);
            poorEdit.set(View.GONE);

            name.set(receiverMsg.personalName);
            if (TextUtils.isEmpty(name.get())) {
                nameErrorVisibility.set(View.VISIBLE);
            } else {
                nameErrorVisibility.set(View.GONE);
            }
            phone.set(receiverMsg.mobileNO);
            if (!AddressUtil.isPhone(phone.get()) ) {
                phoneErrorVisibility.set(View.VISIBLE);
            } else {
                phoneErrorVisibility.set(View.GONE);
            }

            // Each level is appended only if the one above it is present. For example, province
            // "P", an empty city and district "D" give just "P".
            StringBuilder addressBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(receiverMsg.province)) {
                addressBuilder.append(receiverMsg.province);

                if (!TextUtils.isEmpty(receiverMsg.city)) {
                    addressBuilder.append(" ");
                    addressBuilder.append(receiverMsg.city);

                    if (!TextUtils.isEmpty(receiverMsg.district)) {
                        addressBuilder.append(" ");
                        addressBuilder.append(receiverMsg.district);
                    }
                }
            }

            address.set(addressBuilder.toString());

            // Reads cityCode from the stored receiver after the merge above, not from receiverMsg.
            if (TextUtils.isEmpty(address.get()) || getCurrentReceiverData() == null || getCurrentReceiverData().cityCode == 0) {
                addressErrorVisibility.set(View.VISIBLE);
            } else {
                addressErrorVisibility.set(View.GONE);
            }

            detailedAddress.set(receiverMsg.addressDetail);

            if (TextUtils.isEmpty(detailedAddress.get())) {
                detailedAddressErrorVisibility.set(View.VISIBLE);
            }else {
                detailedAddressErrorVisibility.set(View.GONE);
            }

            calCarriage("address");
        }

    }

    /**
     * Accumulates into a long and divides by 100.0. For example, item totals of 1250 and 300 give
     * 15.5.
     */
    private double totalPrice(List<ManifestEditSupplierItem> supplierList) {
        long price = 0;
        for (ManifestEditSupplierItem item : supplierList) {
            price += item.price.getTotalPriceWithoutDiscount();
        }

        return price / 100.0;
    }




    /**
     * Builds one model per receiver from its stored data and applies the shared senderEdit to all
     * of them. For the selected receiver, the live form values replace the stored name, phone and
     * detail, because the form is only copied back when the selection changes.
     */
    public List<BatchAddManifestModel> buildMtopModel() {
        List<BatchAddManifestModel> modelList = new ArrayList<>();

        for (int i = 0; i < allData.size(); i++) {

            ManifestEditReceiverItem receiverData = allData.get(i);

            BatchAddManifestModel model = new BatchAddManifestModel();
            model.microSupplyAddressInfoModel = new AddressInfo(receiverData.receiverData);
            model.microSupplyAddressInfoModel.senderInfo = senderEdit.get();

            if (i == currentReceiverIndex) {
                model.microSupplyAddressInfoModel.personalName = name.get();
                model.microSupplyAddressInfoModel.mobileNO = phone.get();
                model.microSupplyAddressInfoModel.addressDetail = detailedAddress.get();
            }
            model.microSupplyProxyOrderlistInputModels = new ArrayList<>();

            for (ManifestEditSupplierItem item : receiverData.manifestData) {

                AddManifestItem manifestItem = new AddManifestItem(item);
                model.microSupplyProxyOrderlistInputModels.add(manifestItem);
            }

            model.totalPrice = totalPrice(receiverData.manifestData);
            modelList.add(model);
        }
        return modelList;
    }


    /**
     * The totals cover every supplier item of every receiver, not only the current one.
     */
    public void setPrice() {
        List<ShopPrice> list = new ArrayList<>();
        for (ManifestEditReceiverItem receiver : allData) {
            for (ManifestEditSupplierItem supplierItem : receiver.manifestData) {
                list.add(supplierItem.validPrice());
            }
        }

        price.set(ShopPrice.getProductString(list));
        carriage.set(ShopPrice.getCarriageString(list));
        finalPrice.set(ShopPrice.getTotalPriceString(list, false));
    }

    /**
     * Numbers every supplier item across all receivers with one running orderIndex. Items with no
     * freight inputs are left out of the request but still use up an index. The callback walks
     * allData in the same order to map results back, which relies on the lists keeping that order
     * until the results arrive. For example, with suppliers A and B under receiver 0 and C under
     * receiver 1, the indices are 0, 1 and 2. If B has no inputs, only 0 and 2 are sent, and the
     * results go back to A and C.
     */
    public void calCarriage(String fromType) {
        if (carriagePool == null) {
            carriagePool = new CarriagePool();
        }
        List<CarriageHelper.CalFeeModel> calList = new ArrayList<>();

        int tempIndex = 0;

        for (int i = 0; i < allData.size(); i++) {
            List<ManifestEditSupplierItem> manifestData = allData.get(i).manifestData;
            RecognizeResult result = allData.get(i).receiverData;
            for (int j = 0; j < manifestData.size(); j++) {
                ManifestEditSupplierItem supplier = manifestData.get(j);
                CarriageHelper.CalFeeModel model = new CarriageHelper.CalFeeModel();
                model.type = fromType;

                // A receiver with no stored data sends the model with its address fields left at
                // their defaults.
                if (result != null) {
                    model.cityCode = result.cityCode;
                    model.districtCode = result.districtCode;
                    model.addressId = result.addressId;
                    model.mobileNO = result.mobileNO;
                }

                model.supplierLoginId = supplier.loginId;

                model.orderIndex = "" + tempIndex;
                tempIndex++;

                model.freightFeeInputModels = CarriageHelper.getCarriageModels(supplier);

                if (model.freightFeeInputModels.size() > 0) {
                    calList.add(model);
                }
            }
        }

        carriagePool.calCarriage(calList, new CarriageHelper.CalCarriageCallBack() {
            @Override
            public void success(List<Carriage> carriages) {
                // A null or empty result list leaves both the items and calSuccess as they were.
                if (carriages != null && carriages.size() > 0) {

                    HashMap<String, Carriage> map = new HashMap<>();

                    for (Carriage c : carriages) {
                        map.put(c.orderIndex, c);
                    }

                    int globalIndex = 0;

                    for (int i = 0; i < allData.size(); i++) {
                        List<ManifestEditSupplierItem> list = allData.get(i).manifestData;

                        for (int j = 0; j < list.size(); j++) {
                            ManifestEditSupplierItem supplierItem = list.get(j);


                            String index = "" + globalIndex;
                            globalIndex++;

                            if (map.get(index) != null) {
                                supplierItem.setCarriage(map.get(index));
                            }
                        }
                    }


                    calSuccess = true;
                }
            }

            @Override
            public void fail() {
                calSuccess = false;
            }
        });
    }

    /**
     * Removes the supplier at this position from the current receiver and from supplierList. The
     * remaining items are then renumbered to match their new positions.
     */
    public void remove(int position) {
        if (getCurrentManifestData() != null && position >= 0 && position < getCurrentManifestData().size()) {
            getCurrentManifestData().remove(position);
        }
        supplierList.remove(position);
        if (getCurrentManifestData() != null) {
            for (int i = 0; i < getCurrentManifestData().size(); i++) {
                getCurrentManifestData().get(i).index = i;
            }
        }
    }

    /**
     * Checks run in this order: receiver details, duplicate receivers, a non-empty list for each
     * receiver, finished freight, and then each supplier item's own verity. The first failure
     * stops the run; the supplier-level and freight checks supply their own feedback.
     */
    public boolean verity() {
        if (!verityRecognize()) {
            ToastUtil.showToast("请确认所有收件人信息准确");
            return false;
        }

        if (!verifyDuplicateReceiver()) {
            ToastUtil.showToast("存在重复收件人，请删除后提交");
            return false;
        }

        for (ManifestEditReceiverItem receiverItem : allData) {
            if (receiverItem.manifestData.size() == 0) {
                ToastUtil.showToast("请确认清单内容不为空");
                return false;
            }
        }

        if (!hasCarriageDone()) {
            return false;
        }

        //校验每个商品
        for (ManifestEditReceiverItem receiverItem : allData) {
            for (ManifestEditSupplierItem supplierItem : receiverItem.manifestData) {
                if (!supplierItem.verity()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Requires both a successful last callback and a pool that reports it has finished; either
     * alone is not enough.
     */
    private boolean hasCarriageDone() {
        if (!calSuccess) {
            ToastUtil.showToast("请等待运费计算完毕");
            return false;
        }

        if (carriagePool == null || !carriagePool.isDone()) {
            ToastUtil.showToast("请等待运费计算完毕");
            return false;
        }
        return true;
    }

    /**
     * The selected receiver is judged by its on-screen error flags and must be in form mode. Every
     * other receiver must have stored data that passes verify().
     */
    private boolean verityRecognize() {
        for (int i = 0; i < allData.size(); i++) {
            if (i == currentReceiverIndex) {
                if (nameErrorVisibility.get() == View.VISIBLE
                        || phoneErrorVisibility.get() == View.VISIBLE
                        || addressErrorVisibility.get() == View.VISIBLE
                        || detailedAddressErrorVisibility.get() == View.VISIBLE
                        || fullEdit.get() == View.GONE) {
                    return false;
                }
            } else {
                if (allData.get(i).receiverData == null || !allData.get(i).receiverData.verify()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A set smaller than the receiver count means two receivers share main info. For example,
     * three receivers with two equal entries give a set of 2, which fails. It reads stored data,
     * so unsaved form edits are not compared.
     */
    private boolean verifyDuplicateReceiver() {
        HashSet<String> receivers = new HashSet<>();
        for (ManifestEditReceiverItem item : allData) {
            receivers.add(item.receiverData.getMainInfo());
        }
        return receivers.size() >= allData.size();
    }


    /**
     * Like the two getters below, this returns null once currentReceiverIndex is at or past the
     * list size, for example after every receiver has been removed.
     */
    public List<ManifestEditSupplierItem> getCurrentManifestData() {

        if (currentReceiverIndex < allData.size()) {
            return allData.get(currentReceiverIndex).manifestData;
        }
        return null;
    }

    public RecognizeResult getCurrentReceiverData() {
        if (currentReceiverIndex < allData.size()) {
            return allData.get(currentReceiverIndex).receiverData;
        }
        return null;
    }

    public ManifestEditReceiverItem getCurrentData() {
        if (currentReceiverIndex < allData.size()) {
            return allData.get(currentReceiverIndex);
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only allData, which must match the typed-list read in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeTypedList(allData);

    }




}
