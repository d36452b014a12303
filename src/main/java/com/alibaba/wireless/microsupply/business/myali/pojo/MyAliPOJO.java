/*
 * Holds the profile and order-count data for the personal page and derives observable display
 * state from it. Call build after the fields are filled. It sets dynamic to VISIBLE or GONE from
 * canPublishFeed and turns each of the four order counts into a matching pair of enable flags.
 * When an icon URL is present, it also passes that URL with the current login ID to the IWW
 * service.
 */
package com.alibaba.wireless.microsupply.business.myali.pojo;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.user.LoginStorage;

public class MyAliPOJO {
    public boolean canPublishFeed;
    @UIField
    public String microUserName =""; // 微供用户名称

    @UIField
    public String microUserIcon="";

    @UIField
    public String waitBuyerPayCount="0";

    @UIField
    public String waitSellerSendGoodCount = "0";

    @UIField
    public String waitBuyerReceiveCount="0";

    @UIField
    public String waitBuyerRatedCount="0";

    /**
     * Each count has a pair of flags that build always sets to the same value. Both flags start
     * true until build runs.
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
     * Holds View.VISIBLE or View.GONE once build runs, and has no value before that.
     */
    public OBField<Integer> dynamic = new OBField<>();

    public void build(){
        if (canPublishFeed){
            dynamic.set(View.VISIBLE);
        }else {
            dynamic.set(View.GONE);
        }

        // Only null, an empty string or exactly "0" counts as zero. For example, "00" or " 0"
        // still sets both flags to true.
        if (TextUtils.isEmpty(waitBuyerPayCount)|| waitBuyerPayCount.equals("0")){
            waitBuyerPayEnable.set(false);
            waitBuyerPayEnableAll.set(false);
        } else {
            waitBuyerPayEnable.set(true);
            waitBuyerPayEnableAll.set(true);
        }

        if (TextUtils.isEmpty(waitSellerSendGoodCount)|| waitSellerSendGoodCount.equals("0")){
            waitSellerSendGoodEnable.set(false);
            waitSellerSendGoodEnableAll.set(false);
        } else {
            waitSellerSendGoodEnable.set(true);
            waitSellerSendGoodEnableAll.set(true);
        }

        if (TextUtils.isEmpty(waitBuyerReceiveCount)|| waitBuyerReceiveCount.equals("0")){
            waitBuyerReceiveEnable.set(false);
            waitBuyerReceiveEnableAll.set(false);
        } else {
            waitBuyerReceiveEnable.set(true);
            waitBuyerReceiveEnableAll.set(true);
        }

        if (TextUtils.isEmpty(waitBuyerRatedCount)|| waitBuyerRatedCount.equals("0")){
            waitBuyerRatedEnable.set(false);
            waitBuyerRatedEnableAll.set(false);
        } else {
            waitBuyerRatedEnable.set(true);
            waitBuyerRatedEnableAll.set(true);
        }

        if (!TextUtils.isEmpty(microUserIcon)){
            // The service lookup may return null, and then the avatar URL is not passed on.
            IWW im = (IWW) ApplicationBundleContext.getInstance().getService(IWW.class);
            if ( im != null ){
                im.setAccountHeadUrl(LoginStorage.getInstance().getLoginId(), microUserIcon);
            }
        }
    }

}
