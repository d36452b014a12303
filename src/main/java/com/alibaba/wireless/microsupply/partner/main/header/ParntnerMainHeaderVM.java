/*
 * Backs the header of the partner home page. The model holds ParntnerMainResponseData, whose
 * `incomeInfos` list is indexed by the selected days tab. `onDaysRangeChanged` stores that index,
 * recomputes every bound string and then notifies the sync manager so the view refreshes. When
 * data or the indexed entry is missing, each figure falls back to "-".
 */
package com.alibaba.wireless.microsupply.partner.main.header;

import android.text.Html;
import android.view.View;

import com.alibaba.wireless.microsupply.mvvm.model.ASupportModel;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.ASupportVM;
import com.alibaba.wireless.microsupply.partner.sdk.pojo.ParntnerMainIncome;
import com.alibaba.wireless.microsupply.partner.sdk.pojo.ParntnerMainResponseData;
import com.alibaba.wireless.microsupply.tool.R;
import com.alibaba.wireless.microsupply.util.PriceUtil;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.AppUtil;

/**
 * 我是店铺拍档，首页头部
 */
public class ParntnerMainHeaderVM extends ASupportVM<ParntnerMainResponseData, ASupportModel<ParntnerMainResponseData>> {

    @UIField(bindKey = "headerLayout")
    public int headerLayout() {
        return R.layout.parntnermain_header;
    }

    @UIField(bindKey = "realIncome")
    public String realIncome; // 预估分成收入
    @UIField(bindKey = "realIncomeDecimals")
    public String realIncomeDecimals; // 预估分成收入（小数点）
    @UIField(bindKey = "decimalsVisibility")
    public int decimalsVisibility = View.GONE; // 后面的小数点是否隐藏掉
    @UIField(bindKey = "agentCount")
    public String agentCount; // 代销商品成交笔数
    @UIField(bindKey = "offerCount")
    public String offerCount; // 代销商品数量
    @UIField(bindKey = "agentGmv")
    public String agentGmv; // 代销商品成交gmv
    @UIField(bindKey = "agentAllCountHint")
    public CharSequence agentAllCountHint; // 您已经成为多少商家的店铺拍档
    /**
     * Index into `incomeInfos`; it defaults to 0, which matches the first tab the header view
     * selects.
     */
    private int selectedIndex;

    public ParntnerMainHeaderVM() {
        setModel(new ASupportModel<ParntnerMainResponseData>());
        setView(new ParntnerMainHeaderView(this));
    }

    public void onDaysRangeChanged(int daysRange) {
        selectedIndex = daysRange;
        // The values are computed first, then the observable fields are built from them, and only
        // then is the view notified, so the notification carries the new figures.
        onBindObservableValues();
        buildObservableFields();
        notifySyncManager();
    }

    @Override
    public void onBindObservableValues() {
        ParntnerMainIncome income = null;
        String totalAgentCount = "0";
        // A null model, a null list or an index past the list's end all leave `income` null, and
        // the total stays "0".
        if (getModel().getData() != null && getModel().getData().incomeInfos != null && selectedIndex < getModel().getData().incomeInfos.size()) {
            income = getModel().getData().incomeInfos.get(selectedIndex);
            totalAgentCount = getModel().getData().totalAgentCount + "";
        }
        if (income != null) {
            // 预估分成收入
            if (income.realIncome < 1000) {
                realIncome = PriceUtil.price2Format("" + income.realIncome);
                decimalsVisibility = View.GONE;
            } else {
                realIncome = PriceUtil.price2USFormat(String.valueOf(income.realIncome));
                realIncomeDecimals = PriceUtil.getPriceDecimals(String.valueOf(income.realIncome));
                decimalsVisibility = View.VISIBLE;
            }
            // 代销商品成交笔数
            agentCount = income.agentCount + "";
            // 代销商品数量
            offerCount = income.offerCount + "";
            // 代销商品成交gmv
            agentGmv = PriceUtil.price2USFormat(String.valueOf(income.agentGmv)) + PriceUtil.getPriceDecimals(String.valueOf(income.agentGmv));
        } else {
            // 预估分成收入
            realIncome = "-";
            decimalsVisibility = View.GONE;
            // 代销商品成交笔数
            agentCount = "-";
            // 代销商品数量
            offerCount = "-";
            // 代销商品成交gmv
            agentGmv = "-";
        }
        try {
            // 您已经成为多少商家的店铺拍档
            agentAllCountHint = Html.fromHtml(String.format(AppUtil.getApplication().getResources().getString(R.string.parntenr_main_agent_hint), totalAgentCount));
        } catch (Throwable e) {
            agentAllCountHint = "-";
        }
    }

}
