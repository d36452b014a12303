/*
 * Loads three local drawable resources as bitmaps when constructed. It exposes them, with their
 * widths and heights, until release() recycles them. release() nulls the bitmaps and drops the
 * context, so the bitmap getters then return null and the size getters must not be called. Callers
 * must stop using an instance once it has been released.
 */
package com.alibaba.wireless.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.wireless.divinelib.R;
import com.alibaba.wireless.util.ImageUtil;

public class NewStatus {
    public static final int TYPE_NUM = 1;
    public static final int TYPE_NEW = 2;
    private Bitmap newBmp;
    private Bitmap numBmp;
    private Bitmap pointBmp;
    private Context mContext;
    public NewStatus(Context context){
        mContext = context;
        initBmp();
    }

    public Bitmap getNewBmp(){
        return newBmp;
    }

    public Bitmap getNumBmp(){
        return numBmp;
    }

    public Bitmap getPointBmp(){
        return pointBmp;
    }

    public int getNewWidth(){
        return newBmp.getWidth();
    }

    public int getNumWidth(){
        return numBmp.getWidth();
    }

    public int getPointWidth(){
        return pointBmp.getWidth();
    }

    public int getNewHeight(){
        return newBmp.getHeight();
    }

    public int getNumHeight(){
        return numBmp.getHeight();
    }

    public int getPointHeight(){
        return pointBmp.getHeight();
    }

    private void initBmp(){
        if(newBmp == null){
            newBmp = ImageUtil.getLocalBitmap(mContext, R.drawable.icon_new_more_title).get();
        }
        if(numBmp == null){
            numBmp = ImageUtil.getLocalBitmap(mContext, R.drawable.icon_news_title).get();
        }
        if(pointBmp == null){
            pointBmp = ImageUtil.getLocalBitmap(mContext, R.drawable.favorite_icon_new2).get();
        }
    }

    public void release(){
        // Already-recycled bitmaps are skipped so recycle is not repeated on them.
        if(newBmp != null && !newBmp.isRecycled()){
            newBmp.recycle();
            newBmp = null;
        }
        if(numBmp != null && !numBmp.isRecycled()){
            numBmp.recycle();
            numBmp = null;
        }
        if(pointBmp != null && !pointBmp.isRecycled()){
            pointBmp.recycle();
            pointBmp = null;
        }
        mContext = null;
    }

}
