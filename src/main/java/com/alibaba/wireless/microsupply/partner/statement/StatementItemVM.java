/*
 * Turns one StatementOrder into the display strings for a single statement row, exposed to the
 * layout through UIField bind keys. buildObservableFields copies the company name, formats the
 * commission with PriceUtil, turns the creation time into a yyyy-MM-dd date and shows the order
 * status only when it has text. groupLastItem reads the isGroupLast flag that StatementModel sets
 * on each order.
 */
package com.alibaba.wireless.microsupply.partner.statement;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.microsupply.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo.StatementOrder;
import com.alibaba.wireless.microsupply.tool.R;
import com.alibaba.wireless.microsupply.util.PriceUtil;
import com.alibaba.wireless.mvvm.util.UIField;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class StatementItemVM extends AItemVM<StatementOrder> {

    @UIField(bindKey = "companyName")
    public String companyName;

    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        return R.layout.activity_partner_commission_statement_item;
    }

    @UIField(bindKey = "commisson")
    public String commisson;

    @UIField(bindKey = "date")
    public String date;

    @UIField(bindKey = "orderStatue")
    public String orderStatue;

    @UIField(bindKey = "orderStatueVisibility")
    public int orderStatueVisibility = View.GONE;

    @UIField(bindKey = "groupLastItem")
    public int groupLastItem() {
        // For the final order of a group this returns GONE, and for every other order VISIBLE.
        if (this.getData().isGroupLast) {
            return View.GONE;
        } else {
            return View.VISIBLE;
        }
    }

    public StatementItemVM(StatementOrder data) {
        super(data);
    }

    @Override
    public void buildObservableFields() {
        this.companyName = getData().companyName;

        this.commisson = PriceUtil.price2Format(getData().commissonOfOrder + "");

        // orderGmtCreate goes through Long.valueOf and is treated as epoch milliseconds. Any
        // failure, such as a value that is not a number, leaves the date as "-".
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            this.date = sdf.format(Long.valueOf(getData().orderGmtCreate));
        } catch (Throwable e) {
            this.date = "-";
        }

        // With an empty status the row hides the status view, and orderStatue keeps whatever value
        // it held before.
        if (!TextUtils.isEmpty(getData().orderStatus)) {
            this.orderStatue = getData().orderStatus;
            this.orderStatueVisibility = View.VISIBLE;
        } else {
            this.orderStatueVisibility = View.GONE;
        }
    }

}
