/*
 * Image view that can start and stop its animated image. Each constructor runs initView, which
 * gets the ImageService and loads the styled gifSrc resource as a res URI. It also listens for
 * load success to keep the drawable when it is animated. startGif and stopGif act only after such
 * a drawable has been captured, and each checks the playing state first, so repeated calls do
 * nothing.
 */
package com.alibaba.wireless.wangwang.businessnotify.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaGifView;
import com.alibaba.wireless.image.phenix.listener.PhenixSuccListener;
import com.alibaba.wireless.wangwang.R;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

public class GifView extends AlibabaGifView {

    private ImageService imageService;
    private AnimatedImageDrawable gifDrawable;

    public GifView(Context context) {
        super(context);
        initView(context,null);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);

    }
    private void initView(Context context,AttributeSet attrs){
        if (imageService == null) {
            imageService = ServiceManager.get(ImageService.class);
        }
        // The one-argument constructor passes null attrs, so no gifSrc is found and nothing loads
        // here.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GifView);
        int imgRes = typedArray.getResourceId(R.styleable.GifView_gifSrc, 0);
        if (imgRes != 0) {
            this.setImageURI(Uri.parse("res://"+context.getPackageName()+"/"+imgRes));
        }
        // The TypedArray is released only after the id has been read.
        typedArray.recycle();

        addSuccessListener(new PhenixSuccListener(){
            @Override
            public void onSuccess(SuccPhenixEvent event) {
                // Only animated drawables are kept; a static image leaves any earlier gifDrawable
                // in place.
                if (event.getDrawable() instanceof AnimatedImageDrawable){
                    gifDrawable = (AnimatedImageDrawable) event.getDrawable();
                }
            }
        });
    }
    public void stopGif(){
        if (gifDrawable != null && gifDrawable.isPlaying()){
            gifDrawable.stop();
        }
    }
    public void startGif(){
        if (gifDrawable != null && !gifDrawable.isPlaying()){
            gifDrawable.start();
        }
    }
}
