/*
 * Turns the partner main-page response into the text fields bound to the income header, picking
 * one entry of incomeInfos by the tab index the header view reports. The constructor pairs a fresh
 * model with a ParntnerMainHeaderView that calls back into onDaysRangeChanged, and each such call
 * stores the index and rebinds every field.
 */
package com.alibaba.wireless.microsupply.business_v2.partner.main.header;

import android.text.Html;
import android.view.View;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo.ParntnerMainIncome;
import com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo.ParntnerMainResponseData;
import com.alibaba.wireless.microsupply.mvvm.model.ASupportModel;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.ASupportVM;
import com.alibaba.wireless.microsupply.util.PriceUtil;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.AppUtil;

public class ParntnerMainHeaderVM extends ASupportVM<ParntnerMainResponseData, ASupportModel<ParntnerMainResponseData>> {

    @UIField(bindKey = "headerLayout")
    public int headerLayout() {
        return R.layout.parntnermain_header;
    }

    @UIField(bindKey = "realIncome")
    public String realIncome;

    @UIField(bindKey = "realIncomeDecimals")
    public String realIncomeDecimals;
    /**
     * Starts hidden and is shown only when realIncome is 1000 or more, because only then are the
     * decimals set apart.
     */
    @UIField(bindKey = "decimalsVisibility")
    public int decimalsVisibility = View.GONE;


    @UIField(bindKey = "agentCount")
    public String agentCount;

    @UIField(bindKey = "offerCount")
    public String offerCount;

    @UIField(bindKey = "agentAllCountHint")
    public CharSequence agentAllCountHint;

    @UIField(bindKey = "agentGmv")
    public String agentGmv;


    public ParntnerMainHeaderVM() {
        setModel(new ASupportModel<ParntnerMainResponseData>());
        setView(new ParntnerMainHeaderView(this));
    }

    @Override
    public void onBindObservableValues() {
        ParntnerMainIncome incomeInfo = null;
        // Stays "0" unless the model holds a usable income entry, so the hint below still has a
        // value to format.
        String agentCountAll = "0";
        // Missing data, a missing list, or an index at or past the list size falls through to the
        // dash placeholders below.
        if (getModel().getData() != null
                && getModel().getData().incomeInfos != null
                && selectedIndex < getModel().getData().incomeInfos.size()
                ) {
            incomeInfo = getModel().getData().incomeInfos.get(selectedIndex);
            agentCountAll = "" + getModel().getData().totalAgentCount;
        }
        if (incomeInfo != null) {
            // Under 1000 (for example 999.5), the whole amount goes through price2Format. At
            // 1000.0 or more, it is split across price2USFormat and getPriceDecimals, and the
            // decimals view is shown.
            if (incomeInfo.realIncome < 1000.0) {
                realIncome = PriceUtil.price2Format("" + incomeInfo.realIncome);
                decimalsVisibility = View.GONE;
            } else {
                realIncome = PriceUtil.price2USFormat(String.valueOf(incomeInfo.realIncome));
                realIncomeDecimals = PriceUtil.getPriceDecimals(String.valueOf(incomeInfo.realIncome));
                decimalsVisibility = View.VISIBLE;
            }
            agentCount = "" + incomeInfo.agentCount;
            offerCount = "" + incomeInfo.offerCount;
            // agentGmv joins both formatted parts into one string instead of using a separate
            // decimals view.
            agentGmv = PriceUtil.price2USFormat(String.valueOf(incomeInfo.agentGmv)) + PriceUtil.getPriceDecimals(String.valueOf(incomeInfo.agentGmv));
        } else {
            realIncome = "-";
            decimalsVisibility = View.GONE;
            agentCount = "-";
            offerCount = "-";
            agentGmv = "-";
        }

        // Any Throwable from the resource lookup, String.format or Html parsing sets the hint to
        // "-".
        try {
            agentAllCountHint = Html.fromHtml(String.format(AppUtil.getApplication().getResources().getString(R.string.parntenr_main_agent_hint), agentCountAll));
        } catch (Throwable e) {
            agentAllCountHint = "-";
        }
    }

    private int selectedIndex;
    /**
     * The header view calls this on a tab change, passing the tab tag as the index. It reruns the
     * binding with that index, then the inherited buildObservableFields and notifySyncManager
     * steps.
     */
    public void onDaysRangeChanged(int daysRange) {
        this.selectedIndex = daysRange;
        onBindObservableValues();
        buildObservableFields();
        notifySyncManager();
    }
}
