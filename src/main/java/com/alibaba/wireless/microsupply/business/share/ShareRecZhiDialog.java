/*
 * A CustomDialog whose layout holds three panels: normal content, reload, and reload failure.
 * initViews builds the Dialog and binds both the inherited fields (buttons, title) and this
 * class's views. The show methods then toggle which panel is visible, setNormalShowInfo fills the
 * text and image and wires the buttons, and setReloadFail rebinds the buttons for the retry case.
 * ShareHelper drives the order: show, then filling the content or switching to the failure panel,
 * with stopAnim called alongside.
 */
package com.alibaba.wireless.microsupply.business.share;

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
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.widget.dialog.CustomDialog;

public class ShareRecZhiDialog extends CustomDialog {
    private ImageView loadImage;
    private AlibabaImageView zhiImageView;
    private TextView zhiTitle;
    private View.OnClickListener onClickListener;
    private LinearLayout shareContentNormal;
    private LinearLayout shareContentReaload;
    private LinearLayout shareContentReloadFail;
    private LinearLayout shareShowItself;
    private ImageService imageService;

    public ShareRecZhiDialog(Context context) {
        super(context);
        imageService = ServiceManager.get(ImageService.class);
    }

    @Override
    public void initViews() {
        // The inherited dialog and button fields are assigned here, and the setters below depend
        // on these ids being present in this layout.
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.share_rec_zhi_dialog_layout_caiyuanbao);
        sureBtn = (TextView) dialog.findViewById(R.id.wave_resend_sure);
        title = (TextView) dialog.findViewById(R.id.zhi_offer_title);
        cancleBtn = (TextView) dialog.findViewById(R.id.wave_resend_cancel);
        closeBtn = (ImageView) dialog.findViewById(R.id.wave_resend_close);
        loadImage = (ImageView) dialog.findViewById(R.id.zhi_loading);
        zhiImageView = (AlibabaImageView) dialog.findViewById(R.id.zhi_image);
        zhiTitle = (TextView) dialog.findViewById(R.id.syb_hare_title);
        shareContentNormal = (LinearLayout) dialog.findViewById(R.id.share_content_normal);
        shareContentReaload = (LinearLayout) dialog.findViewById(R.id.share_content_reload);
        shareContentReloadFail = (LinearLayout) dialog.findViewById(R.id.share_content_reload_fail);
    }

    /**
     * Panels are hidden with INVISIBLE rather than GONE, so they keep their layout space and the
     * visible panel does not shift.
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
        // The confirm label switches to the reload string resource.
        if (sureBtn != null) {
            sureBtn.setText(R.string.share_to_reload);
        }

    }


    /**
     * The loading view's background must be an AnimationDrawable; any other background type fails
     * the cast.
     */
    public void stopAnim() {
        if (loadImage != null) {
            AnimationDrawable anim = (AnimationDrawable) loadImage.getBackground();
            anim.stop();
        }
    }


    public void setTitle(final String title) {
        if (this.title != null) {
            this.title.setText(title);
        }
    }

    public void setContent(final String content) {
        if (this.content != null) {
            this.content.setText(content);
        }
    }


    /**
     * A null drawable, or one without a bitmap, leaves the image view as it was. Button listeners
     * are replaced only when a callback is given, which requires that initViews found sureBtn and
     * cancleBtn.
     */
    public void setNormalShowInfo(final String title, final String content, final BitmapDrawable picDrawable, final DialogCallback dialogCallback) {
        if (this.title != null) {
            this.title.setText(title);
        }
        if (this.content != null) {
            this.content.setText(content);
        }
        if (picDrawable != null && this.zhiImageView != null) {
            if (picDrawable.getBitmap() != null) {
                this.zhiImageView.setBackgroundDrawable(picDrawable);
            }
        }

        if (dialogCallback != null) {
            sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogCallback.onPositive();
                }
            });

            cancleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogCallback.onNegative();
                }
            });
        }
    }

    /**
     * Overwrites whatever listeners setNormalShowInfo installed; a null callback keeps them.
     */
    public void setReloadFail(final DialogCallback dialogCallback) {
        if (dialogCallback != null) {
            sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogCallback.onPositive();
                }
            });

            cancleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogCallback.onNegative();
                }
            });
        }
    }
}
