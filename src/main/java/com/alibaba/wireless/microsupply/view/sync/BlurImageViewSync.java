/*
 * View binding that shows a blurred image from a String attribute. The "blurSrc" binding re-reads
 * its value through its xPath, sets the blur radius, and hands the URL to the shared ImageService.
 */
package com.alibaba.wireless.microsupply.view.sync;

import android.view.View;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaBlurImageView;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;

/**
 * Description: 模糊背景图片View绑定.
 */
public class BlurImageViewSync extends ViewSync {

    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("blurSrc", new ISyncToView() {
            @Override
            public void syncToView(View view, String xPath, IViewModel iViewModel, Object value) {
                // The value is read again from the view model by xPath rather than taken from the
                // value argument.
                Object attrValue = AttributeUtil.getAttrValue(xPath, iViewModel);
                if (attrValue != null) {
                    AlibabaBlurImageView blurImageView = (AlibabaBlurImageView) view;
                    // Null and non-String values leave the view as it is, keeping any previous
                    // image.
                    if (attrValue instanceof String) {
                        // 设置模糊层级
                        blurImageView.setRadius(20);
                        ImageService mImageService = ServiceManager.get(ImageService.class);
                        mImageService.bindImage(blurImageView, (String) attrValue);
                    }
                }
            }
        });
    }

}
