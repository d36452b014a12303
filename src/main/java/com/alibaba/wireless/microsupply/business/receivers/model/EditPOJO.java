/*
 * Holds the receiver being edited, as plain fields plus OBField values bound to the layout, each
 * with an error-visibility flag linked to it. It is filled from a RecognizeResult when built, and
 * again after each successful recognizeAddress request. The division picker fills it through
 * setAddress and the activity through its setters. verity checks the flags before a save, and
 * getModel and getReceiverModel turn the current state into a request body or into a result for
 * the caller.
 */
package com.alibaba.wireless.microsupply.business.receivers.model;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.business.order.division.DivisionResult;
import com.alibaba.wireless.microsupply.business.order.mtop.division.Division;
import com.alibaba.wireless.microsupply.business.order.mtop.recognize.RecognizeResponse;
import com.alibaba.wireless.microsupply.business.order.mtop.recognize.RecognizeResult;
import com.alibaba.wireless.microsupply.business.receivers.ReceiversEditActivity;
import com.alibaba.wireless.microsupply.util.AddressUtil;
import com.alibaba.wireless.mvvm.IGetValue;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

public class EditPOJO {
    public long addressId;
    public long areaCode;
    public String province;
    public String city;
    public String district;
    public String divisionZip;
    /**
     * Makes linkError link the flags only once, although linkError runs in the constructor and
     * again after every recognition.
     */
    public boolean isFirstIn = true;
    public OBField<String> phone = new OBField<>();
    public OBField<String> name = new OBField<>();
    public OBField<String> address = new OBField<>();
    public OBField<Integer> phoneErrorVisibility = new OBField<>(View.GONE);
    public OBField<Integer> nameErrorVisibility = new OBField<>(View.GONE);
    public OBField<Integer> addressErrorVisibility = new OBField<>(View.GONE);
    public OBField<Integer> detailedAddressErrorVisibility = new OBField<>(View.GONE);
    public OBField<String> receiverEdit = new OBField<>("");
    public OBField<String> detailedAddress = new OBField<>();
    /**
     * Set only after a successful recognition; the activity logs them on save.
     */
    public String old, input;
    /**
     * Set by the activity after construction; getDeleteVisibility reads it.
     */
    public int type;

    public EditPOJO(RecognizeResult pojo) {
        build(pojo);
        linkError();
    }

    private void build(RecognizeResult pojo) {
        // A null source leaves every field at its default: ids 0, observable text unset, all error
        // flags GONE.
        if (pojo == null)
            return;
        // An id that is already set is kept, so recognizing new text while editing an existing
        // address does not change which address is modified.
        if (this.addressId == 0 && pojo.addressId != 0) {
            this.addressId = pojo.addressId;
        }
        // The first non-zero code wins, in the order area code, district code, city code. For
        // example, areaCode 0 with districtCode 12 gives 12; if all three are 0, the area code is
        // 0 and the address flag will report an error.
        if (pojo.areaCode != 0) {
            this.areaCode = pojo.areaCode;
        } else if (pojo.districtCode != 0) {
            this.areaCode = pojo.districtCode;
        } else {
            this.areaCode = pojo.cityCode;
        }
        this.province = pojo.province;
        this.city = pojo.city;
        this.district = pojo.district;
        this.divisionZip = pojo.divisionZip;
        name.set(pojo.personalName);
        phone.set(pojo.mobileNO);
        // Each level is appended only when its parent is non-empty. Province "A", city "B",
        // district "C" gives "A B C", while province "A", an empty city and district "C" gives
        // just "A".
        StringBuilder addressRegion = new StringBuilder();
        if (!TextUtils.isEmpty(pojo.province)) {
            addressRegion.append(pojo.province);
            if (!TextUtils.isEmpty(pojo.city)) {
                addressRegion.append(" ").append(pojo.city);
                if (!TextUtils.isEmpty(pojo.district)) {
                    addressRegion.append(" ").append(pojo.district);
                }
            }
        }
        // areaCode has already been set by this point, so when the address value changes, the
        // linked address error rule sees the new code.
        address.set(addressRegion.toString());
        detailedAddress.set(pojo.addressDetail);
    }

    public void setPhone(String phone) {
        this.phone.set(phone);
    }

    public void setName(String name) {
        this.name.set(name);
    }

    public void setDetailedAddress(String detailedAddress) {
        this.detailedAddress.set(detailedAddress);
    }


    /**
     * A null result shows the recognition-failed toast and changes nothing. Otherwise the rebuild
     * is posted through Handler_ instead of running inside the network callback. The linkError
     * call after it does nothing, because linking is already done.
     */
    public void setFullReceiverMsg(final RecognizeResult result) {
        if (null == result) {
            ToastUtil.showToast("自动识别失败");
            return;
        }
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                build(result);
                linkError();
            }
        });
    }

    private void linkError() {
        if (isFirstIn) {
            isFirstIn = false;
            // Each flag is linked to one field with a rule that yields VISIBLE on error: an empty
            // name, a phone that AddressUtil.isPhone rejects, an empty region or a zero area code,
            // or an empty detailed address.
            nameErrorVisibility.linkField(name, new IGetValue() {
                @Override
                public Object get() {
                    return TextUtils.isEmpty(name.get()) ? View.VISIBLE : View.GONE;
                }
            });
            phoneErrorVisibility.linkField(phone, new IGetValue() {
                @Override
                public Object get() {
                    return !AddressUtil.isPhone(phone.get()) ? View.VISIBLE : View.GONE;
                }
            });
            addressErrorVisibility.linkField(address, new IGetValue() {
                @Override
                public Object get() {
                    // areaCode is a plain field and is not observed, so this rule takes a new code
                    // into account only when the address value is set; build and setAddress both
                    // set the code first.
                    return TextUtils.isEmpty(address.get()) || areaCode == 0 ? View.VISIBLE : View.GONE;
                }
            });
            detailedAddressErrorVisibility.linkField(detailedAddress, new IGetValue() {
                @Override
                public Object get() {
                    return TextUtils.isEmpty(detailedAddress.get()) ? View.VISIBLE : View.GONE;
                }
            });
        }
    }

    /**
     * Divisions arrive in order province, city, district. Only the first three are stored by name,
     * but all of them are appended to the text, each after a space: [P, C, D] gives " P C D". The
     * last division's id and zip become areaCode and divisionZip.
     */
    public void setAddress(DivisionResult result) {
        StringBuilder builder = new StringBuilder();
        Division division = null;
        int index = 0;
        for (Division temp : result.divisions) {
            division = temp;
            builder.append(" ").append(temp.divisionName);
            if (index == 0) {
                province = temp.divisionName;
            } else if (index == 1) {
                city = temp.divisionName;
            } else if (index == 2) {
                district = temp.divisionName;
            }
            index++;
        }
        // An empty division list leaves the code, the zip and the region text unchanged.
        if (division != null) {
            this.areaCode = division.divisionId;
            this.divisionZip = division.divisionZip;
            this.address.set(builder.toString());
        }
    }

    public void recognize() {
        // An empty input box shows a prompt, and no request is sent.
        if (TextUtils.isEmpty(receiverEdit.get())) {
            ToastUtil.showToast("请输入收件人信息");
            return;
        }
        String api = "com.alibaba.china.microsupply.mtop.api.recognizeAddress";
        MtopApi instance = MtopApiManager.instance().getMtopRequest(api);
        instance.put("address", receiverEdit.get());
        NetRequest netRequest = new NetRequest(instance, RecognizeResponse.class);
        NetService service = ServiceManager.get(NetService.class);
        service.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onProgress(String s, int i, int i1) {
            }

            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult.isSuccess() && netResult.isApiSuccess()) {
                    RecognizeResponse result = (RecognizeResponse) netResult.getData();
                    RecognizeResult recognizeResult = result.getData();
                    setFullReceiverMsg(recognizeResult);
                    if (recognizeResult == null) {
                        return;
                    }
                    // Runs after setFullReceiverMsg has only posted the rebuild. It records the
                    // raw text and the recognized result's string form, then clears the input box;
                    // these later feed the activity's save log.
                    input = receiverEdit.get();
                    old = recognizeResult.toString();
                    receiverEdit.set("");
                } else {
                    ToastUtil.showToast(netResult.errDescription);
                }
            }
        });
    }

    /**
     * Reads only the four error flags: any visible one shows a single toast and blocks the save.
     */
    public boolean verity() {
        if (nameErrorVisibility.get() == View.VISIBLE
                || phoneErrorVisibility.get() == View.VISIBLE
                || addressErrorVisibility.get() == View.VISIBLE
                || detailedAddressErrorVisibility.get() == View.VISIBLE) {
            ToastUtil.showToast("请确认所有信息准确");
            return false;
        }
        return true;
    }

    public AreaModel getModel() {
        return new AreaModel(this);
    }

    /**
     * Stores the given id in this POJO for good before building the result, so later snapshots
     * carry the same id.
     */
    public RecognizeResult getReceiverModel(long addressId) {
        this.addressId = addressId;
        return new RecognizeResult(this);
    }

    public RecognizeResult getReceiverModel() {
        return new RecognizeResult(this);
    }

    /**
     * Bound under "deleteVisibility": the delete button is hidden in add mode and shown in every
     * other mode.
     */
    @UIField(bindKey = "deleteVisibility")
    public int getDeleteVisibility() {
        return type == ReceiversEditActivity.EDIT_TYPE_ADD ? View.GONE : View.VISIBLE;
    }

    /**
     * Formats the current values as the "new" entry of the recognition log, with one key='value'
     * pair for each field.
     */
    public String result() {
        return "personalName='" + name.get() + '\'' +
                ", mobileNO='" + phone.get() + '\'' +
                ", address='" + address.get() + '\'' +
                ", addressDetail='" + detailedAddress.get() + '\'' +
                ", divisionZip='" + divisionZip + '\'';
    }
}
