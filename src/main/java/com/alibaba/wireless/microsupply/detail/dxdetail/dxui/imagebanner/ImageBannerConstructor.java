/*
 * Builds the product detail image banner for the Dinamic view framework. initializeView creates an
 * ImageBannerView. After the base class applies the standard attributes, setAttributes converts
 * the ImageData attribute into a MainImagerVM and passes it to the view.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.dxui.imagebanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.android.dinamic.model.DinamicParams;

import java.util.ArrayList;
import java.util.Map;

public class ImageBannerConstructor extends DinamicViewAdvancedConstructor {
    @Override
    public View initializeView(String viewName, Context context, AttributeSet attrs) {
        return new ImageBannerView(context,attrs);
    }

    @Override
    public void setAttributes(View view, Map<String, Object> attributes, ArrayList<String> keyList, DinamicParams itemModel) {
        super.setAttributes(view, attributes, keyList, itemModel);
        ImageBannerView imageBannerView = (ImageBannerView) view;
        // The banner is rebuilt only when ImageData is among the keys being set. Its value must be
        // a JSONObject, and serializing then parsing it maps its fields onto the bean.
        if (keyList.contains("ImageData")){
            JSONObject data = (JSONObject) attributes.get("ImageData");
            MainImagerVM mainImagerVM = JSON.parseObject(data.toJSONString(),MainImagerVM.class);
            imageBannerView.setData(mainImagerVM);
        }
    }
}
