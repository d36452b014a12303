/*
 * Summarises submitted orders for the result screen. Its constructors turn failed ConfirmItems
 * into ResultItem rows, and when every response succeeds they join the order ids. build must run
 * before the UI getters, because it is what counts errorCount and fills the bound list; the
 * visibility and text getters all derive from totalCount, errorCount and needCreateAlipayToken.
 * The object travels as a Parcel without its bound list.
 */
package com.alibaba.wireless.microsupply.business.order.model.result;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.alibaba.wireless.microsupply.business.order.model.confirm.ConfirmItem;
import com.alibaba.wireless.microsupply.business.order.mtop.makeorder.ResponseItem;
import com.alibaba.wireless.microsupply.util.PriceUtil;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

/**
 * 下单结果相关对象
 */
public class ResultPOJO implements Parcelable {
    /**
     * totalCount is the number of submitted confirm items; errorCount stays 0 until build counts
     * the rows.
     */
    public int totalCount;
    public int errorCount;
    public boolean needCreateAlipayToken;

    /**
     * Not written to the Parcel, so it is empty after restoring until build runs.
     */
    public OBListField list = new OBListField();
    public List<ResultItem> resultItems = new ArrayList<>();
    public String orderIds;

    /**
     * Every confirm item becomes a row, and all rows carry the same msgInfo.
     */
    public ResultPOJO(String msgInfo, List<ConfirmItem> data, boolean needCreateAlipayToken) {
        totalCount = data.size();
        for (int index = 0; index < data.size(); index++) {
            ConfirmItem confirmItem = data.get(index);
            resultItems.add(getResultItem(msgInfo, confirmItem));
        }
        this.needCreateAlipayToken = needCreateAlipayToken;

    }

    public ResultPOJO(List<ResponseItem> responseItems, List<ConfirmItem> data, boolean needCreateAlipayToken) {
        totalCount = data.size();
        boolean isAllSuccess = true;
        for (int index = 0; index < data.size(); index++) {
            ConfirmItem confirmItem = data.get(index);
            // Responses are read at the same index as the confirm items, so responseItems needs at
            // least as many entries as data.
            ResponseItem responseItem = responseItems.get(index);
            // Only failed responses become rows.
            if (!responseItem.success) {

                resultItems.add(getResultItem(responseItem.msgInfo, confirmItem));

                isAllSuccess = false;
            }
        }
        // Ids are joined only when every response succeeded: ids 11 and 12 give "11;12". Otherwise
        // orderIds stays null.
        if (isAllSuccess) {
            StringBuilder builder = new StringBuilder();
            for (ResponseItem responseItem : responseItems) {
                builder.append(responseItem.orderId);
                builder.append(";");
            }
            // Removes the trailing separator, and does nothing when there were no responses.
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            this.orderIds = builder.toString();
        }
        this.needCreateAlipayToken = needCreateAlipayToken;

    }

    public String getOrderIds() {
        return orderIds;
    }

    private ResultItem getResultItem(String msg, ConfirmItem confirmItem) {
        ResultItem resultItem = new ResultItem();
        resultItem.msgInfo = msg;
        resultItem.detail = confirmItem.address;
        // The row image comes from the first item, so confirmItem.items must not be empty.
        resultItem.headPath = confirmItem.items.get(0).headPath;
        // Row text is the selected count, then "件 ", then the formatted total after discount.
        resultItem.sku = confirmItem.price.getSelectCount() + "件 " + PriceUtil.formatPrice(confirmItem.price.getTotalPriceWithDiscount(true));
        resultItem.receiverInfo = confirmItem.name + " " + confirmItem.phone;
        return resultItem;
    }

    /**
     * The read order must match writeToParcel exactly; the boolean comes back from a byte that is
     * nonzero for true.
     */
    protected ResultPOJO(Parcel in) {
        totalCount = in.readInt();
        errorCount = in.readInt();
        resultItems = in.createTypedArrayList(ResultItem.CREATOR);
        orderIds = in.readString();
        needCreateAlipayToken = in.readByte() != 0;
    }

    public static final Creator<ResultPOJO> CREATOR = new Creator<ResultPOJO>() {
        @Override
        public ResultPOJO createFromParcel(Parcel in) {
            return new ResultPOJO(in);
        }

        @Override
        public ResultPOJO[] newArray(int size) {
            return new ResultPOJO[size];
        }
    };

    /**
     * Each row adds one to errorCount and one built entry to the list. A second call would add the
     * rows again and double the count.
     */
    public void build() {
        if (list.get() == null) {
            list.set(new ArrayList());
        }
        for (ResultItem item : resultItems) {
            errorCount++;
            list.add(POJOBuilder.build(item));
        }
    }

    /**
     * listVisible and errorVisible both follow errorCount > 0, and nodataVisible is the reverse.
     */
    @UIField(bindKey = "listVisible")
    public int getListVisible() {
        if (errorCount > 0) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }

    @UIField(bindKey = "nodataVisible")
    public int getNoDataVisible() {
        if (errorCount == 0) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }

    @UIField(bindKey = "errorVisible")
    public int getErrorVisible() {
        if (errorCount > 0) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }

    @UIField(bindKey = "errorText")
    public Spannable getErrorText() {
        String total = totalCount + "";
        String e_count = errorCount + "";
        String txt = "共提交" + total + "个订单，其中" + e_count + "个订单提交失败";
        Spannable sp = new SpannableString(txt);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7301")), 3, 3 + total.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7301")), 3 + 6 + total.length(), 3 + 6 + total.length() + e_count.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    @UIField(bindKey = "submitVisible")
    public int getSubmitVisible() {
        // Shown only when at least one order succeeded and no token is needed: with 3 submitted
        // and 3 failed, it stays hidden.
        if (totalCount > errorCount && !needCreateAlipayToken) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }


    @UIField(bindKey = "submit")
    public String getSubmitText() {
        // The button text differs between partial success and full success.
        if (errorCount > 0) {
            return "对成功订单付款";
        } else {
            return "去付款";
        }
    }

    @UIField(bindKey = "zhicommandVisable")
    public int getZhiCommandVisable() {
        // Shown exactly when needCreateAlipayToken is true, which is also when the submit button
        // is hidden.
        if (needCreateAlipayToken) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fields in the order the Parcel constructor reads them, storing the boolean as
        // byte 1 or 0.
        dest.writeInt(totalCount);
        dest.writeInt(errorCount);
        dest.writeTypedList(resultItems);
        dest.writeString(orderIds);
        dest.writeByte((byte) (needCreateAlipayToken ? 1 : 0));
    }
}
