/*
 * Holds the data for a "my" page: user name and icon, four order counts kept as strings, coupon
 * count and permission flags. Callers fill the public fields first, then call build(), which turns
 * them into observable values for the view: row visibility, per-count enable flags, the coupon
 * hint, and the account avatar passed to the IWW service. refresh() sets only the shop row, and
 * can be called again on its own to update it.
 */
package com.alibaba.wireless.microsupply.business.myali.pojos;

import android.text.TextUtils;

import com.alibaba.wireless.microsupply.helper.myshop.MyShopHelper;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;

public class MyAliPOJO {
    @UIField
    public String microUserName = "";

    @UIField
    public String microUserIcon = "";

    @UIField
    public String waitBuyerPayCount = "0";

    @UIField
    public String waitSellerSendGoodCount = "0";

    @UIField
    public String waitBuyerReceiveCount = "0";

    @UIField
    public String waitBuyerRatedCount = "0";

    public boolean canPublishFeed;

    public boolean hasIntroducerAuth;

    public long validCouponCount = 0;

    @UIField
    public String quanHint = "";

    /**
     * Each count has a pair of flags. build() always sets both flags in a pair to the same value,
     * and they stay true until build() runs.
     */
    public OBField<Boolean> waitBuyerPayEnable = new OBField<>(true);
    public OBField<Boolean> waitBuyerPayEnableAll = new OBField<>(true);

    public OBField<Boolean> waitSellerSendGoodEnable = new OBField<>(true);
    public OBField<Boolean> waitSellerSendGoodEnableAll = new OBField<>(true);

    public OBField<Boolean> waitBuyerReceiveEnable = new OBField<>(true);
    public OBField<Boolean> waitBuyerReceiveEnableAll = new OBField<>(true);

    public OBField<Boolean> waitBuyerRatedEnable = new OBField<>(true);
    public OBField<Boolean> waitBuyerRatedEnableAll = new OBField<>(true);

    public boolean numIsLimit = false;
    /**
     * Visibility codes: 0 shows the row and 8 hides it, which matches the divider rule below.
     */
    public OBField<Integer> dynamic = new OBField<>();
    public OBField<Integer> partner = new OBField<>();
    public OBField<Integer> myShop = new OBField<>();
    public OBField<String> myShopText = new OBField<>();
    public OBField<Integer> partnerDivider = new OBField<>();

    /**
     * Expects the public fields to be set already. Calling it again recomputes every derived value
     * from the current fields, except quanHint, which is only ever overwritten.
     */
    public void build(){
        // 我的动态
        if (canPublishFeed) {
            dynamic.set(0);
        } else {
            dynamic.set(8);
        }

        // 我的合作人
        if (hasIntroducerAuth) {
            partner.set(0);
            UTLog.viewExpose("my_partner");
        } else {
            partner.set(8);
        }

        refresh();

        // 动态和合作人都显示时才显示分割线
        if (dynamic.get() == 0 && partner.get() == 0) {
            partnerDivider.set(0);
        } else {
            partnerDivider.set(8);
        }

        // This is a string check, so only an empty string or exactly "0" disables the entry. "3"
        // enables it, and so would "00".
        if(TextUtils.isEmpty(waitBuyerPayCount) || waitBuyerPayCount.equals("0")){
            waitBuyerPayEnable.set(false);
            waitBuyerPayEnableAll.set(false);
        } else {
            waitBuyerPayEnable.set(true);
            waitBuyerPayEnableAll.set(true);
        }

        if(TextUtils.isEmpty(waitSellerSendGoodCount) || waitSellerSendGoodCount.equals("0")){
            waitSellerSendGoodEnable.set(false);
            waitSellerSendGoodEnableAll.set(false);
        } else {
            waitSellerSendGoodEnable.set(true);
            waitSellerSendGoodEnableAll.set(true);
        }

        if(TextUtils.isEmpty(waitBuyerReceiveCount) || waitBuyerReceiveCount.equals("0")){
            waitBuyerReceiveEnable.set(false);
            waitBuyerReceiveEnableAll.set(false);
        } else {
            waitBuyerReceiveEnable.set(true);
            waitBuyerReceiveEnableAll.set(true);
        }

        if(TextUtils.isEmpty(waitBuyerRatedCount) || waitBuyerRatedCount.equals("0")){
            waitBuyerRatedEnable.set(false);
            waitBuyerRatedEnableAll.set(false);
        } else {
            waitBuyerRatedEnable.set(true);
            waitBuyerRatedEnableAll.set(true);
        }
        // For example, a count of 2 gives "2 张券即将过期". At zero or below, quanHint keeps its earlier
        // value, which is "" by default.
        if(validCouponCount > 0){
            quanHint = validCouponCount + " 张券即将过期";
        }
        // The avatar is pushed only when an icon URL is present, and it is keyed by the current
        // login id. If the service lookup returns null, this step is skipped.
        if(!TextUtils.isEmpty(microUserIcon)){
            IWW ww = (IWW)ApplicationBundleContext.getInstance().getService(IWW.class);
            if(ww != null){
                ww.setAccountHeadUrl(LoginStorage.getInstance().getLoginId(), microUserIcon);
            }
        }
    }

    /**
     * The shop row is shown only when the helper allows a shop. The label then depends on whether
     * a shop exists, and each label logs its own exposure event.
     */
    public void refresh(){
        // 我的商店
        if (MyShopHelper.getInstance().canHaveShop()) {
            if (MyShopHelper.getInstance().hasShop()) {
                myShopText.set("我的小店");
                UTLog.viewExpose("my_myshop");
            } else {
                myShopText.set("我要开店");
                UTLog.viewExpose("my_openshop");
            }
            myShop.set(0);
        } else {
            myShop.set(8);
        }
    }
}
