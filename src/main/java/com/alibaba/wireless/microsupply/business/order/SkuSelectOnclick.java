/*
 * Turns UI events on the SKU screen into actions on the shared model's response data. The close
 * and submit buttons are matched by view id, and taps in the two option lists are matched by XPath
 * and passed as positions to the data's selection methods. Submit closes the screen only once a
 * property has been selected; otherwise it shows a prompt and stays open.
 */
package com.alibaba.wireless.microsupply.business.order;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.order.model.sku.SkuSelectModel;
import com.alibaba.wireless.microsupply.business.order.mtop.sku.SkuResponseData;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.util.ToastUtil;

public class SkuSelectOnclick {
    public SkuSelectModel repidSingleModel;

    public Activity activity;

    public SkuSelectOnclick(SkuSelectModel repidSingleModel, Activity activity) {
        this.repidSingleModel = repidSingleModel;
        this.activity = activity;
    }

    public void onClick(ClickEvent clickEvent) {
        // Ids other than the two buttons fall through with no action.
        switch (clickEvent.getSource().getId()) {
            case R.id.repid_single_closeid:
                activity.finish();
                break;
            case R.id.repid_single_submitid:
                SkuResponseData data = repidSingleModel.singleData;

                if (!data.isSelectProp()) {
                    // 未选择
                    ToastUtil.showToast("请选择商品信息");
                    return;
                }
                Intent intent = new Intent(activity, OrderActivity.class);
                activity.finish();
                break;
        }
    }

    public void onClick(ListItemClickEvent itemClickEvent) {
        // Color list taps select the first property and spec list taps select the second; any
        // other XPath is ignored.
        if(itemClickEvent.getXPath().equals("$repidtagColorList")){
            repidSingleModel.singleData.selectFirstPro(itemClickEvent.getListAdapter().itemPosition());
        }else if(itemClickEvent.getXPath().equals("$repidtagSpeciList")){
            repidSingleModel.singleData.selectSecondPro(itemClickEvent.getListAdapter().itemPosition());
        }
    }
}
