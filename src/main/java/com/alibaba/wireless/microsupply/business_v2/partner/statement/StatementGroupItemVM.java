package com.alibaba.wireless.microsupply.business_v2.partner.statement;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo.StatementOrder;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.Calendar;

/**
 * 合作商中心 列表header vm
 */
public class StatementGroupItemVM extends AItemVM<StatementOrder> {

    @UIField(bindKey = "month")
    public String month;

    public StatementGroupItemVM(StatementOrder statementOrder) {
        super(statementOrder);
    }

    @Override
    public void buildObservableFields() {
        month = getGroup(getData());
    }

    @UIField(bindKey = "groupLayout")
    public int groupLayout() {
        return R.layout.activity_partner_commission_statement_item_group;
    }

    /**
     * Returns the month label used for grouping and header text. Orders with orderGmtCreate <= 0
     * all fall under the literal text "null".
     */
    public static String getGroup(StatementOrder order) {
        String[] monthStr = new String[] {"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月"};
        long date = order.orderGmtCreate;
        String s = "null";
        if (date > 0) {
            Calendar cal = Calendar.getInstance();
            // The current year and month must be read before setTimeInMillis overwrites the calendar.
            // Only the current month of the current year shows as "本月"; months of other years carry
            // the year in their label.
            int currentYear = cal.get(Calendar.YEAR);
            int currentMonth = cal.get(Calendar.MONTH);
            cal.setTimeInMillis(date);
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);

            if(currentYear == year && currentMonth == month){
                s = "本月";
            }else{
                // Calendar.MONTH counts from 0, so 0..11 index the twelve names directly.
                s = monthStr[month];
                if (year != currentYear) {
                    s = year + "年" + s;
                }
            }
        }
        return s;
    }
}
