/*
 * Builds a camera viewfinder overlay by inflating a layout into itself and wiring its back, LED
 * and local photo buttons to one shared click handler. Each click is matched by view id and passed
 * to the single BtnClickListener installed through setBtnClickListener. Until a listener is set,
 * clicks do nothing.
 */
package com.alibaba.wireless.ma.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.wireless.ma.R;

public class ViewfinderTaobaoView extends RelativeLayout implements View.OnClickListener{

    private ImageView mBackBtn;
    private ImageView mLedBtn;
    private ImageView mPhotoBtn;

    private BtnClickListener mBtnClickListener;


    public ViewfinderTaobaoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById calls below can find them. The ids are distinct, so onClick runs at most
        // one branch per click.
        LayoutInflater.from(context).inflate(R.layout.viewfinder_taobao, this, true);

        mBackBtn = (ImageView) findViewById(R.id.back_button);
        mLedBtn = (ImageView) findViewById(R.id.led_button);
        mPhotoBtn = (ImageView) findViewById(R.id.local_photo_button);

        mBackBtn.setOnClickListener(this);
        mLedBtn.setOnClickListener(this);
        mPhotoBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.led_button){
            if(mBtnClickListener != null){
                mBtnClickListener.onLedBtn();
            }
        }
        if (id == R.id.back_button){
            if(mBtnClickListener != null){
                mBtnClickListener.onBackBtn();
            }
        }
        if (id == R.id.local_photo_button){
            if(mBtnClickListener != null){
                mBtnClickListener.onLocalPhotoBtn();
            }
        }

    }

    public interface BtnClickListener{
        void onLedBtn();
        void onBackBtn();
        void onLocalPhotoBtn();
    }

    public void setBtnClickListener(BtnClickListener listener){
        mBtnClickListener = listener;
    }
}
