/*
 * Dialog shown after a share code is recognized, switching one content area among three panels:
 * the normal panel with title and image, a loading panel with an animation, and a failure panel.
 * initViews builds the dialog from its layout and binds the views. showContentNormal and
 * showContentReoloadFail toggle the panels, and setNormalShowInfo or setReloadFail attach confirm
 * and cancel actions to the same two buttons, with the later call replacing the earlier.
 */
package com.alibaba.wireless.microsupply.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.widget.dialog.CustomDialog;

/**
 * 识别到志邀请码之后的弹窗
 */

public class ShareRecZhiDialog extends CustomDialog {
    // 图片内容的父布局
    private LinearLayout shareContentNormal;
    // loading加载动画的父布局
    private LinearLayout shareContentReaload;
    // 加载失败重新加载的父布局
    private LinearLayout shareContentReloadFail;

    // 图片显示
    private AlibabaImageView zhiImageView;
    private LinearLayout shareShowItself;
    private TextView zhiTitle;




    private View.OnClickListener onClickListener;

    private ImageService imageService;

    /**
     * Its background must be an AnimationDrawable, which stopAnim casts and stops.
     */
    private ImageView loadImage;

    /**
     * Only looks up the image service; view binding happens in initViews.
     */
    public ShareRecZhiDialog(Context context) {
        super(context);
        imageService = ServiceManager.get(ImageService.class);
    }

    /**
     * Replaces the base dialog with one built from this layout and binds the inherited button and
     * title fields; content is not bound here, so setContent writes only if it was set elsewhere.
     */
    @Override
    public void initViews() {
        this.dialog = new Dialog(this.context, R.style.dialog);
        dialog.setContentView(R.layout.share_rec_zhi_dialog_layout_caiyuanbao);
        sureBtn = (TextView) this.dialog.findViewById(R.id.wave_resend_sure);
        title = (TextView) this.dialog.findViewById(R.id.zhi_offer_title);
        cancleBtn = (TextView) this.dialog.findViewById(R.id.wave_resend_cancel);
        closeBtn = (ImageView) this.dialog.findViewById(R.id.wave_resend_close);

        loadImage = (ImageView) this.dialog.findViewById(R.id.zhi_loading);
        zhiImageView = (AlibabaImageView) this.dialog.findViewById(R.id.zhi_image);
        zhiTitle = (TextView) this.dialog.findViewById(R.id.syb_hare_title);

        shareContentNormal = (LinearLayout) this.dialog.findViewById(R.id.share_content_normal);
        shareContentReaload = (LinearLayout) this.dialog.findViewById(R.id.share_content_reload);
        shareContentReloadFail = (LinearLayout) this.dialog.findViewById(R.id.share_content_reload_fail);
    }

    /**
     * INVISIBLE rather than GONE keeps the space of the hidden panels, so the dialog size stays
     * the same between states.
     */
    public void showContentNormal() {
        if (shareContentNormal != null) {
            shareContentNormal.setVisibility(View.VISIBLE);
        }
        if (shareContentReaload != null) {
            shareContentReaload.setVisibility(View.INVISIBLE);
        }
        if (shareContentReloadFail != null) {
            shareContentReloadFail.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Besides switching panels, relabels the confirm button with the reload string resource.
     */
    public void showContentReoloadFail() {
        if (shareContentNormal != null) {
            shareContentNormal.setVisibility(View.INVISIBLE);
        }
        if (shareContentReaload != null) {
            shareContentReaload.setVisibility(View.INVISIBLE);
        }
        if (shareContentReloadFail != null) {
            shareContentReloadFail.setVisibility(View.VISIBLE);
        }
        if (sureBtn != null) {
            sureBtn.setText(R.string.share_to_reload);
        }
    }

    /**
     * Requires the loading view's background to be an AnimationDrawable; any other background
     * makes the cast fail.
     */
    public void stopAnim() {
        if (loadImage != null) {
            AnimationDrawable animationDrawable = (AnimationDrawable) loadImage.getBackground();
            animationDrawable.stop();
        }
    }

    @Override
    public void setTitle(String strTitle) {
        if (title != null) {
            title.setText(strTitle);
        }
    }

    public void setContent(String strContent) {
        if (content != null) {
            content.setText(strContent);
        }
    }

    /**
     * Callers pass the response content as strTitle. A null drawable or one without a bitmap
     * leaves the image unchanged, and a null callback keeps the current listeners; sureBtn and
     * cancleBtn are used without null checks, so initViews must have bound them.
     */
    public void setNormalShowInfo(String strTitle, String strContent, BitmapDrawable bitmapDrawable, DialogCallback callBack) {
        if (title != null) {
            title.setText(strTitle);
        }
        if (content != null) {
            content.setText(strContent);
        }
        if (bitmapDrawable != null) {
            if (zhiImageView != null && bitmapDrawable.getBitmap() != null) {
                zhiImageView.setBackgroundDrawable(bitmapDrawable);
            }
        }
        if (callBack != null) {
            final DialogCallback temp = callBack;
            this.sureBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    temp.onPositive();
                }
            });
            this.cancleBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    temp.onNegative();
                }
            });
        }
    }

    /**
     * Overwrites any listeners set by setNormalShowInfo, since a view holds one click listener.
     */
    public void setReloadFail(DialogCallback callBack) {
        if (callBack != null) {
            final DialogCallback temp = callBack;
            this.sureBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    temp.onPositive();
                }
            });
            this.cancleBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    temp.onNegative();
                }
            });
        }
    }
}
