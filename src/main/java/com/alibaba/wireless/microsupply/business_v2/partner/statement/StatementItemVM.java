/*
 * Turns one StatementOrder into the strings and visibility values that a statement row binds to by
 * key: company name, formatted commission, creation date and an optional order status.
 * groupLastItem reads the isGroupLast flag that StatementModel sets, so a row's look depends on
 * that flag being computed before binding.
 */
package com.alibaba.wireless.microsupply.business_v2.partner.statement;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo.StatementOrder;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.microsupply.util.PriceUtil;
import com.alibaba.wireless.mvvm.util.UIField;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 佣金对账
 */
public class StatementItemVM extends AItemVM<StatementOrder> {

    @UIField(bindKey = "companyName")
    public String companyName;
    @UIField(bindKey = "commisson")
    public String commisson;
    @UIField(bindKey = "date")
    public String date;
    @UIField(bindKey = "orderStatue")
    public String orderStatue;
    /**
     * Starts hidden and becomes visible only when the order carries a status.
     */
    @UIField(bindKey = "orderStatueVisibility")
    public int orderStatueVisibility = View.GONE;

    public StatementItemVM(StatementOrder statementOrder) {
        super(statementOrder);
    }

    @Override
    public void buildObservableFields() {
        companyName = getData().companyName;
        // The commission is turned into text by string concatenation before PriceUtil formats it.
        commisson = PriceUtil.price2Format(getData().commissonOfOrder + "");
        try{
            // Formats orderGmtCreate as a millisecond time in yyyy-MM-dd with the device locale;
            // any throwable during formatting shows "-" instead.
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(getData().orderGmtCreate);
        }catch (Throwable e){
            date = "-";
        }

        // A null or empty status hides the status view and leaves orderStatue as it was.
        if (!TextUtils.isEmpty(getData().orderStatus)){
            orderStatue = getData().orderStatus;
            orderStatueVisibility = View.VISIBLE;
        }else{
            orderStatueVisibility = View.GONE;
        }
    }

    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        return R.layout.activity_partner_commission_statement_item;
    }

    @UIField(bindKey = "groupLastItem")
    public int groupLastItem(){
        // The last order of a month group gets GONE, every other order VISIBLE.
        return getData().isGroupLast ? View.GONE : View.VISIBLE;
    }
}
