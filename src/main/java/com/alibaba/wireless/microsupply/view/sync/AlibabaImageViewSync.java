package com.alibaba.wireless.microsupply.view.sync;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaBlurImageView;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.MVVM;
import com.alibaba.wireless.mvvm.R;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;
import com.alibaba.wireless.mvvm.util.StringUtil;

public class AlibabaImageViewSync extends ViewSync {
    private static final String TAG = "AlibabaImageViewSync";
    /**
     * These prefix lists are checked with StringUtil.containHost. Because the branches are tested
     * in order, a source that matches an earlier list never reaches a later branch.
     */
    private static String[] IMG_INTERNET_HOST = {"https", "http", "//", "file"};
    @SuppressWarnings("SpellCheckingInspection")
    private static String[] IMG_LOCAL_HOST = {"local"};
    private static String[] IMG_LOCAL_HOST2 = {"file://"};

    @Override
    public void buildSyncs() {
        super.buildSyncs();
        //背景图模糊
        bind("blurSrc", new ISyncToView() {
            @Override
            public void syncToView(View view, String xPath, IViewModel viewModel, Object data) {
                Object target = AttributeUtil.getAttrValue(xPath, viewModel);
                if(target!=null && view instanceof AlibabaBlurImageView){
                    AlibabaBlurImageView blurImageView = (AlibabaBlurImageView)view;
                    if(target instanceof String){
                        // The radius is set before binding so the image loads with it already in
                        // place.
                        blurImageView.setRadius(20);
                        ServiceManager.get(ImageService.class).bindImage(blurImageView,(String)target);
                    }

                }
            }
        });
        bind("src", new ISyncToView() {
            @Override
            public void syncToView(View view, String xPath, IViewModel viewModel, Object data) {
                Object srcobj = AttributeUtil.getAttrValue(xPath, viewModel);
                ImageView imageView = (ImageView) view;

                // A missing value shows the fallback icon, center-cropped, instead of leaving a
                // stale image.
                if (srcobj == null) {
                    if (imageView != null) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setImageResource(R.drawable.icon_miss);
                    }
                    return;
                }
                // toString is used so Integer values can still be matched against the prefix lists
                // before reaching the Integer branch.
                String src = srcobj.toString();
                if (StringUtil.containHost(src, IMG_INTERNET_HOST)) {
                    MVVM.instance().getImageService().bindImage(imageView, src);
                } else if (StringUtil.containHost(src, IMG_LOCAL_HOST)) {
                    try {
                        src = src.replace(IMG_LOCAL_HOST[0],"");
                        int resource = Integer.parseInt(src);
                        src = "res://" + imageView.getContext().getPackageName() + "/" + resource;
                        MVVM.instance().getImageService().bindImage(imageView, src);
                    } catch (NumberFormatException e) {
                        // A non-numeric remainder is logged and the view keeps its previous image.
                        Log.e(TAG, "you have set a unformatable value to bind a local image", e);
                    } catch ( Exception e){
                        Log.e(TAG, "you have set a unformatable value to bind a local image", e);
                    }
                } else if(srcobj instanceof Integer){
                    imageView.setImageResource((Integer)srcobj);
                }else if(StringUtil.containHost(src, IMG_LOCAL_HOST2)){//本地文件支持
                    // Only AlibabaImageView accepts a file path here; other ImageView types are
                    // left unchanged.
                    if(imageView instanceof AlibabaImageView){
                        AlibabaImageView aliImageView = (AlibabaImageView)imageView;
                        aliImageView.setImageUrl(src);
                    }
                }
            }
        });
    }
}
