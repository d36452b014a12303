/*
 * A relative layout that inflates recognize_background into itself and shows a share model's
 * picture and text. bindDatas stores the share URL as the view's tag, loads the picture URL and
 * sets the content text. It skips any null field so earlier values stay, and a null model changes
 * nothing.
 */
package com.alibaba.wireless.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.share.R;
import com.alibaba.wireless.share.model.ShareModel;

public class RecInBkgView extends RelativeLayout{

    private AlibabaImageView imageView;
    private TextView textView;

    public RecInBkgView(Context context) {
        super(context);
        initViews(context);
    }

    public RecInBkgView(Context context,  AttributeSet attrs) {
        super(context,attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Passing this as root attaches the layout, so the lookups search the inflated children.
        View view = inflate(context, R.layout.recognize_background,this);
        imageView = (AlibabaImageView) view.findViewById(R.id.imageview2);
        textView = (TextView) view.findViewById(R.id.textview2);
    }

    public void bindDatas(ShareModel shareModel){
        if(shareModel!=null){
            if(shareModel.getShareUrl()!=null) setTag(shareModel.getShareUrl());
            if(shareModel.getSharePicUrl()!=null) imageView.setImageUrl(shareModel.getSharePicUrl());
            if(shareModel.getShareContent()!=null) textView.setText(shareModel.getShareContent());
        }
    }

    public void setOnClickNavTo(View.OnClickListener listener){
        // A null listener is ignored, keeping any listener already set.
        if(listener!=null)setOnClickListener(listener);
    }
}
