/*
 * Shows a partner's summary for one supplier: income, GMV, order count and agent counts for the
 * period chosen by selectedIndex, taken from the model's response. onDaysRangeChanged stores the
 * new index and reruns binding, field building and sync notification in that order. When the
 * response or the selected period is missing, income fields show "-" and counts show 0. onEvent
 * maps clicked view ids to the income, goods, shop detail and QR code screens, passing supplierId.
 */
package com.alibaba.wireless.microsupply.business_v2.partner.supplier;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.supplier.detail.SupplierDetailActivity;
import com.alibaba.wireless.microsupply.business_v2.partner.goods.GoodsActivity;
import com.alibaba.wireless.microsupply.business_v2.partner.income.IncomeActivity;
import com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo.ParntnerSupplierIncome;
import com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo.ParntnerSupplierResponse;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.ABaseVM;
import com.alibaba.wireless.microsupply.util.PriceUtil;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.ut.UTLog;

public class ParntnerSupplierVM extends ABaseVM<ParntnerSupplierResponse, ParntnerSupplierModel> {

    @UIField(bindKey = "totalGoods")
    public String totalGoods; //此商家的分佣商品数

    @UIField(bindKey = "agentGmv")
    public String agentGmv; // 代理 GMV

    @UIField(bindKey = "allGoodsGmv")
    public String allGoodsGmv; // 所有商品gmv

    @UIField(bindKey = "decimalsVisibility")
    public int decimalsVisibility; // 小数点是否显示

    @UIField(bindKey = "offerCount")
    public String offerCount; //订单量 对应的订单量

    @UIField(bindKey = "realIncome")
    public String realIncome; // 预估返佣 整数

    @UIField(bindKey = "realIncomeDecimals")
    public String realIncomeDecimals; // 预估返佣 小数

    @UIField(bindKey = "supplierCompany")
    public String supplierCompany; //商铺名称

    @UIField(bindKey = "supplierIcon")
    public String supplierIcon; // 商铺头像

    @UIField(bindKey = "totalAgentCount")
    public String totalAgentCount; //新招募代理数与累计代理数

    public String supplierId;   // 普通loginid

    private int selectedIndex;

    public ParntnerSupplierVM(String supplierId, String supplierCompany, String supplierIcon) {
        super();
        this.supplierId = supplierId;
        this.supplierIcon = supplierIcon;
        this.supplierCompany = supplierCompany;
        // Decimals stay hidden until a real income of 1000 or more is bound.
        decimalsVisibility = View.GONE;
        setModel(new ParntnerSupplierModel(supplierId));
    }

    /**
     * The index is stored first because onBindObservableValues reads it to pick the income entry.
     */
    public void onDaysRangeChanged(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        onBindObservableValues();
        buildObservableFields();
        notifySyncManager();
    }


    @Override
    public void onBindObservableValues() {
        ParntnerSupplierIncome supplierIncome = null;
        // An index at or past the end of incomeInfos leaves supplierIncome null, so every income
        // field falls back to "-".
        if(getModel().getData() != null &&
                getModel().getData().getData() != null &&
                getModel().getData().getData().incomeInfos != null &&
                selectedIndex < getModel().getData().getData().incomeInfos.size()) {
            supplierIncome = getModel().getData().getData().incomeInfos.get(selectedIndex);
        }
        if(getModel().getData() != null &&
                getModel().getData().getData() != null ) {
            // The goods count needs only the payload, not a period entry, so it can show even when
            // supplierIncome is null.
            totalGoods = "此商家的 " + getModel().getData().getData().commissionOfferCount + " 件分佣商品";
        } else {
            totalGoods = "此商家的 0 件分佣商品";
        }

        if (supplierIncome != null) {
            // Under 1000, the whole value goes through price2Format and the decimals view is
            // hidden. From 1000 up, price2USFormat and getPriceDecimals fill separate fields and
            // the decimals view is shown.
            if (supplierIncome.realIncome < 1000) {
                realIncome = PriceUtil.price2Format("" + supplierIncome.realIncome);
                decimalsVisibility = View.GONE;
            } else {
                realIncome = PriceUtil.price2USFormat(String.valueOf(supplierIncome.realIncome));
                realIncomeDecimals = PriceUtil.getPriceDecimals(String.valueOf(supplierIncome.realIncome));
                decimalsVisibility = View.VISIBLE;
            }
            if (supplierIncome.originAgentGmv < 1000) {
                allGoodsGmv = PriceUtil.price2Format("" + supplierIncome.originAgentGmv);
            } else {
                allGoodsGmv = PriceUtil.price2USFormat("" + supplierIncome.originAgentGmv);
            }
            offerCount = supplierIncome.offerCount + "";
            // agentGmv always joins the price2USFormat and getPriceDecimals results into one
            // string, whatever its size.
            agentGmv = PriceUtil.price2USFormat(String.valueOf(supplierIncome.agentGmv)) + PriceUtil.getPriceDecimals(String.valueOf(supplierIncome.agentGmv));
        } else {
            realIncome = "-";
            decimalsVisibility = View.GONE;
            allGoodsGmv = "-";
            offerCount = "-";
            agentGmv = "-";
        }
        // The new-agent count comes from the selected period and the total from the payload, so
        // each falls back to "0" on its own.
        String agentCount = supplierIncome != null ? String.valueOf(supplierIncome.agentCount) : "0";
        String allAgentCount = getModel().getData() != null && getModel().getData().getData() != null
                ? String.valueOf(getModel().getData().getData().totalAgentCount) : "0";
        totalAgentCount = "你为商家新招募代理 " + agentCount + " 位   " + "累计 " + allAgentCount + " 位";
    }

    /**
     * Dispatches on the clicked view's id. Each handled branch logs its UT button name before
     * launching with supplierId, and any other id is ignored.
     */
    public void onEvent(ClickEvent event, Activity activity) {
        if (event.getSource().getId() == R.id.btnIncomeIndex || event.getSource().getId() == R.id.lay_circle) { //查看收入
            UTLog.pageButtonClick("partnercompany_commissiondetail");
            IncomeActivity.launch(activity, supplierId);
        } else if (event.getSource().getId() == R.id.btnSupplierGoods) {    //店铺商品
            UTLog.pageButtonClick("partnercompany_offer");
            GoodsActivity.launch(activity, supplierId);
        } else if (event.getSource().getId() == R.id.business_tv_incompany ||
                event.getSource().getId() == R.id.txt_name_hint || event.getSource().getId() == R.id.lay_name) { //进入商店
            UTLog.pageButtonClick("partnercompany_entershop");
            Intent intent = new Intent(activity, SupplierDetailActivity.class);
            intent.putExtra("loginId", supplierId);
            activity.startActivity(intent);
        } else if (event.getSource().getId() == R.id.btnSupplierQR) {      //二维码
            UTLog.pageButtonClick("partnercompany_qrcode");
            // Opens the QR code screen with the same name and icon this page shows, with its last
            // argument set to false.
            ParntnerSupplierQRCodeActivity.launch(activity, supplierId, supplierCompany, supplierIcon, false);
        }
    }
}
