/*
 * Weex image-loader adapter that passes each url and ImageView to the ImageService registered in
 * ServiceManager; the constructor keeps nothing from its instance.
 */
package com.alibaba.wireless.weex.adpter;

import android.widget.ImageView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;

/**
 * Loads a weex page's images through the app's image service.
 */
public class AliWXImgLoaderAdapter implements IWXImgLoaderAdapter {

    public AliWXImgLoaderAdapter(AliWXSDKInstance instance) {
    }

    @Override
    public void setImage(String url, ImageView view) {
        if (view == null) {
            return;
        }
        // With no view or no registered ImageService the call does nothing, and the view keeps
        // whatever image it had.
        ImageService imageService = ServiceManager.get(ImageService.class);
        if (imageService != null) {
            imageService.bindImage(view, url);
        }
    }
}
