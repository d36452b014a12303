/*
 * Turns the offer's fare model into the fare label text and a flag for the fare-detail button.
 * init reports whether the fare component should be shown at all. Free fare gives the fixed
 * free-shipping text and hides the detail button. Otherwise the label is the fare cost prefixed
 * with a yuan sign, or empty when no cost is given.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.component.offerfare;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.OfferDataModel;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.OfferFareModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.util.UIField;
import com.pnf.dex2jar0;

/**
 * @描述 ：Detail中的运费组件的数据类
 */


public class OfferFareData implements ComponentData<OfferDataModel>{
    /**
     * Read back through getOfferFareModel by OfferFareComponent, which builds its popup from the
     * instruction list.
     */
    public OfferFareModel offerFareModel;
    @UIField
    String fareCastContent;
    @UIField
    boolean isFareDetailVisible;

    @Override
    public boolean init(OfferDataModel model) {
        offerFareModel=model.getOfferFareModel();
        if(offerFareModel!=null){
            isFareDetailVisible=!offerFareModel.getFreeFare();
            /**
             * freeFare为true,则使用"卖家包邮"文案
             */

           if(offerFareModel.getFreeFare()){
               fareCastContent="卖家包邮";
           }else {
               // For example a cost of "12" gives "运费 ¥12", while an empty cost leaves the text
               // empty so init returns false.
               fareCastContent=TextUtils.isEmpty(offerFareModel.getFareCost())?"":"运费 ¥"+offerFareModel.getFareCost();
           }

            /**
             * 判断instruction是否有效，以控制是否显示运费详情按钮
             */
           if(offerFareModel.getInstruction()==null||offerFareModel.getInstruction().size()==0){
               // A null or empty instruction list hides the button even when fare is not free,
               // since the popup would have nothing to show.
               isFareDetailVisible=false;
           }

            /**
             * 对于运费组件而言，只要运费文案不为空，就可以显示运费组件
             */
           return  !TextUtils.isEmpty(fareCastContent);

        }
        // A missing fare model hides the component and leaves both UI fields at their defaults.
        return  false;
    }

    /**
     * onEvent(Click)：处理用户点击
     * @param clickEvent 点击事件的参数
     */
    public void onEvent(ClickEvent clickEvent){
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // Only logs the click and opens nothing itself.
        Log.d("OfferFareData","onEvent: 运费详情");
    }

    public OfferFareModel getOfferFareModel() {
        return offerFareModel;
    }

    public void setOfferFareModel(OfferFareModel offerFareModel) {
        this.offerFareModel = offerFareModel;
    }
}
