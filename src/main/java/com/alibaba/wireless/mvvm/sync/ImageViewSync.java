/*
 * Adds an "src" attribute for ImageView that accepts three kinds of bound value: web addresses go
 * to the framework's image service, while "local"-prefixed strings and Integer values become
 * drawable resource ids.
 */
package com.alibaba.wireless.mvvm.sync;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.MVVM;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.util.StringUtil;

public class ImageViewSync extends ViewSync {

    protected Class viewType(){
        return ImageView.class;
    }

    private static final String TAG = ImageViewSync.class.getSimpleName();
    /**
     * Markers passed to StringUtil.containHost to tell web addresses from local resource
     * references.
     */
    private static String[] IMG_INTERNET_HOST = new String[]{"https", "http", "//"};
    private static String[] IMG_LOCAL_HOST = new String[]{"local"};

    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("src",new ISyncToView(){
            @Override
            public void syncToView(View view, String xpath, IViewModel viewModel, Object chanageData) {
                Object data = AttributeUtil.getAttrValue(xpath, viewModel);
                // A null value leaves the current image as it is.
                if (data != null) {
                    ImageView imageView = (ImageView) view;
                    String imgUrl = data.toString();
                    //设置网络图片
                    if (StringUtil.containHost(imgUrl, IMG_INTERNET_HOST)) {
                        MVVM.instance().getImageService().bindImage(imageView, imgUrl);
                    } else if (StringUtil.containHost(imgUrl, IMG_LOCAL_HOST)) {//设置本地图片, 本地图片格式为: local10010
                        try {
                            // The marker text is removed and the rest parsed as a resource id, so
                            // "local123" gives 123; text that is not a number is logged and
                            // ignored.
                            imageView.setImageResource(Integer.parseInt(imgUrl.replace(IMG_LOCAL_HOST[0], "")));
                        } catch (NumberFormatException e) {
                            Log.e(TAG, "you have set a unformatable value to bind a local image", e);
                        }
                    }
                    else if(data instanceof Integer){//直接赋值图片资源id
                        imageView.setImageResource((Integer)data);
                    }
                }
            }
        });
    }
}
