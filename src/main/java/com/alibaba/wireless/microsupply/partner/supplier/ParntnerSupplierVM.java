/*
 * Feeds a supplier's summary screen: the name and icon passed in, income figures for the selected
 * day range, agent and goods counts, and navigation from taps. onBindObservableValues turns the
 * model's response into bound strings. onDaysRangeChanged changes which incomeInfos entry is used
 * and repeats the bind, build and notify sequence. onEvent maps clicked view ids to a log event
 * and a target screen.
 */
package com.alibaba.wireless.microsupply.partner.supplier;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.wireless.microsupply.mvvm.viewmodel.ABaseVM;
import com.alibaba.wireless.microsupply.partner.goods.GoodsActivity;
import com.alibaba.wireless.microsupply.partner.income.IncomeActivity;
import com.alibaba.wireless.microsupply.partner.sdk.pojo.ParntnerSupplierIncome;
import com.alibaba.wireless.microsupply.partner.sdk.pojo.ParntnerSupplierResponse;
import com.alibaba.wireless.microsupply.tool.R;
import com.alibaba.wireless.microsupply.util.PriceUtil;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.ut.UTLog;

public class ParntnerSupplierVM extends ABaseVM<ParntnerSupplierResponse, ParntnerSupplierModel> {

    public String supplierId;

    /**
     * Index into incomeInfos; starts at 0 and is changed only by onDaysRangeChanged.
     */
    private int selectedIndex = 0;

    @UIField(bindKey = "supplierIcon")
    public String supplierIcon;

    @UIField(bindKey = "supplierCompany")
    public String supplierCompany;


    /**
     * Starts hidden; it becomes visible only when realIncome is split into an integer part and a
     * separate decimals field.
     */
    @UIField(bindKey = "decimalsVisibility")
    public int decimalsVisibility = View.GONE;

    @UIField(bindKey = "realIncome")
    public String realIncome;

    @UIField(bindKey = "realIncomeDecimals")
    public String realIncomeDecimals;

    @UIField(bindKey = "allGoodsGmv")
    public String allGoodsGmv;

    @UIField(bindKey = "offerCount")
    public String offerCount;

    @UIField(bindKey = "agentGmv")
    public String agentGmv;

    @UIField(bindKey = "totalAgentCount")
    public String totalAgentCount;

    @UIField(bindKey = "totalGoods")
    public String totalGoods;

    public ParntnerSupplierVM(String supplierId, String company, String icon) {
        this.supplierId = supplierId;
        this.supplierIcon = icon;
        this.supplierCompany = company;
        setModel(new ParntnerSupplierModel(supplierId));
    }

    /**
     * Rebinds from the already loaded model without a new request, then refreshes the view.
     */
    public void onDaysRangeChanged(int index) {
        this.selectedIndex = index;
        onBindObservableValues();
        buildObservableFields();
        notifySyncManager();
    }

    @Override
    public void onBindObservableValues() {
        ParntnerSupplierIncome income = null;
        // Missing data, a missing list or an index at or past the list size leaves income null, so
        // every income field then shows "-".
        if (getModel().getData() != null && getModel().getData().getData() != null && getModel().getData().getData().incomeInfos != null && selectedIndex < getModel().getData().getData().incomeInfos.size()) {
            income = getModel().getData().getData().incomeInfos.get(selectedIndex);
        }

        if (getModel().getData() != null && getModel().getData().getData() != null) {
            // The commission offer count falls back to 0 when no data is loaded.
            totalGoods = "此商家的 " + getModel().getData().getData().commissionOfferCount + " 件分佣商品";
        } else {
            totalGoods = "此商家的 " + 0 + " 件分佣商品";
        }

        if (income != null) {
            // Below 1000 the whole amount goes into realIncome and the decimals are hidden. From
            // 1000 up, the US-formatted amount and its decimals go into separate fields and the
            // decimals are shown.
            if (income.realIncome < 1000) {
                this.realIncome = PriceUtil.price2Format(income.realIncome + "");
                this.decimalsVisibility = View.GONE;
            } else {
                this.realIncome = PriceUtil.price2USFormat(String.valueOf(income.realIncome));
                this.realIncomeDecimals = PriceUtil.getPriceDecimals(String.valueOf(income.realIncome));
                this.decimalsVisibility = View.VISIBLE;
            }
            if (income.originAgentGmv < 1000) {
                allGoodsGmv = PriceUtil.price2Format(income.originAgentGmv + "");
            } else {
                allGoodsGmv = PriceUtil.price2USFormat(income.originAgentGmv + "");
            }

            offerCount = income.offerCount + "";
            // Unlike the other amounts, agentGmv always joins the US format and its decimals into
            // a single string, whatever its size.
            this.agentGmv = PriceUtil.price2USFormat(String.valueOf(income.agentGmv)) + PriceUtil.getPriceDecimals(String.valueOf(income.agentGmv));
        } else {
            this.realIncome = "-";
            this.decimalsVisibility = View.GONE;
            this.allGoodsGmv = "-";
            this.offerCount = "-";
            this.agentGmv = "-";
        }

        // Both agent counts default to "0" when their source is missing.
        String newAgentCount = income != null ? String.valueOf(income.agentCount) : "0";
        String allAgentCount = getModel().getData() != null && getModel().getData().getData() != null
                ? String.valueOf(getModel().getData().getData().totalAgentCount) : "0";
        totalAgentCount = "你为商家新招募代理 " + newAgentCount + " 位   累计 " + allAgentCount + " 位";

    }

    public void onEvent(ClickEvent event, Activity activity) {
        if (event.getSource().getId() == R.id.btnIncomeIndex || event.getSource().getId() == R.id.lay_circle) {
            UTLog.pageButtonClick("partnercompany_commissiondetail");
            IncomeActivity.launch(activity, supplierId);

        } else if (event.getSource().getId() == R.id.btnSupplierGoods) {
            UTLog.pageButtonClick("partnercompany_offer");
            GoodsActivity.launch(activity, supplierId);

        } else if (event.getSource().getId() == R.id.business_tv_incompany || event.getSource().getId() == R.id.txt_name_hint || event.getSource().getId() == R.id.lay_name) {

            UTLog.pageButtonClick("partnercompany_entershop");
            Intent intent = new Intent();
            // Opens the supplier detail screen through an implicit action, passing the supplier id
            // under the key "loginId".
            intent.setAction("android.alibaba.action.microsupply.supplier_detail");
            intent.putExtra("loginId", supplierId);
            activity.startActivity(intent);
        } else if (event.getSource().getId() == R.id.btnSupplierQR) {

            UTLog.pageButtonClick("partnercompany_qrcode");
            // Passes the name and icon on to the QR screen, so it can show them without fetching
            // them again.
            ParntnerSupplierQRCodeActivity.launch(activity, supplierId, supplierCompany, supplierIcon, false);
        }

    }

}
