/*
 * Builds a dialog that shows a picture with a title, lets the user flip a setting that is saved in
 * shared preferences, and switches between a normal panel, a reload panel and a reload-failure
 * panel. initViews creates the Dialog and looks up the views the other methods use, so it has to
 * run before any setter or show call. Callers fill the dialog with setDialogInfo or
 * setNormalShowInfo and pick a panel with the show methods. They route the confirm and close
 * buttons to a DialogCallback, and getConfirmText reads back which label the confirm button
 * currently carries.
 */
package com.alibaba.wireless.share.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.share.R;
import com.alibaba.wireless.share.SharedPrefsUtil;
import com.alibaba.wireless.share.log.ShareLogTypeCode;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.widget.dialog.CustomDialog;

/**
 * Fields such as title, content, sureBtn, closeBtn, dialog and context come from CustomDialog.
 * Many setters here check them for null and do nothing when a view is missing.
 */
public class ShareRecZhiDialog extends CustomDialog {

    private AlibabaImageView zhiImageView;

    /**
     * Loading indicator. Its background has to be an AnimationDrawable, because stopAnim casts it
     * without checking.
     */
    private ImageView loadImage;

    // 正常显示内容
    private LinearLayout shareContentNormal;

    /**
     * Panel shown by showContent. The three show methods keep this panel, shareContentNormal and
     * shareContentReloadFail mutually exclusive, with at most one visible.
     */
    private LinearLayout shareContentReaload;

    // 加载失败后内容
    private LinearLayout shareContentReloadFail;

    /**
     * Row that holds the toggle. shareShowItself makes it VISIBLE and shareShowItselfInvisiable
     * makes it GONE.
     */
    private LinearLayout shareShowItself;

    // 显示到自我档案按钮
    private ImageView shareImageView;

    // 是否显示到自我档案
    private boolean isChecked = false;

    private ImageService imageService;

    private View.OnClickListener onClickListener;

    /**
     * The ImageService is fetched once and later used by setDialogInfo to bind a remote image into
     * zhiImageView.
     */
    public ShareRecZhiDialog(Context context) {
        super(context);
        imageService = ServiceManager.get(ImageService.class);
    }

    @Override
    public void initViews() {
        // The dialog and every view lookup are created here. Until this runs the view fields are
        // null, which is why most setters guard against null.
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.share_rec_zhi_dialog_layout);

        sureBtn = (TextView) dialog.findViewById(R.id.wave_resend_sure);
        title = (TextView) dialog.findViewById(R.id.zhi_offer_title);
        cancleBtn = (TextView) dialog.findViewById(R.id.wave_resend_cancel);
        closeBtn = (ImageView) dialog.findViewById(R.id.wave_resend_close);
        loadImage = (ImageView) dialog.findViewById(R.id.zhi_loading);
        zhiImageView = (AlibabaImageView) dialog.findViewById(R.id.zhi_image);
        shareContentNormal = (LinearLayout) dialog.findViewById(R.id.share_content_normal);
        shareContentReaload = (LinearLayout) dialog.findViewById(R.id.share_content_reload);
        shareContentReloadFail = (LinearLayout) dialog.findViewById(R.id.share_content_reload_fail);
        shareShowItself = (LinearLayout) dialog.findViewById(R.id.share_show_itself_ll);

        shareImageView = (ImageView) dialog.findViewById(R.id.share_radio_button);
        // Each tap flips isChecked, swaps the radio drawable and writes the new value under the
        // "isShowMyToken" preference key. A tracking click is logged only when switching from
        // unchecked to checked, not when unchecking.
        shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isChecked) {
                    shareImageView.setBackgroundResource(R.drawable.share_radiobutton_checked);
                    isChecked = true;
                    SharedPrefsUtil.putBoolean(context, "isShowMyToken", isChecked);
                    DataTrack.getInstance().viewClick(ShareLogTypeCode.PAGE_SHARE_TOKEN_REC_DIALOG, ShareLogTypeCode.SHARE_REC_SUCCESS_HIDECODE);
                } else {
                    shareImageView.setBackgroundResource(R.drawable.share_radiobutton_nochecked);
                    isChecked = false;
                    SharedPrefsUtil.putBoolean(context, "isShowMyToken", isChecked);
                }
            }

        });

    }

    /**
     * A null or empty title or content keeps the text already in the view. The dialog is then
     * shown and returned so the caller can dismiss it.
     */
    public Dialog showDialogWithTitle(Activity activity, String title, CharSequence content) {

        if (!TextUtils.isEmpty(title)) {
            this.title.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            this.content.setText(content);
        }
        if (!TextUtils.isEmpty(title)) {
            this.title.setText(title);
        }

        dialog.show();
        return dialog;
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {

        this.onClickListener = listener;
    }

    /**
     * 正常显示内容
     */
    public void showContentNormal() {

        // Unlike the other two panel methods, this one leaves the confirm label untouched, so it
        // keeps whatever text was last set.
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
     * 下载失败
     */
    public void showContentReoloadFail() {

        // Shows only the failure panel and relabels the confirm button with the reload string,
        // which getConfirmText then returns.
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

    public void showContent() {

        // Shows only the reload panel and, like the failure state, relabels the confirm button
        // with the reload string.
        if (shareContentNormal != null) {
            shareContentNormal.setVisibility(View.INVISIBLE);
        }

        if (shareContentReaload != null) {
            shareContentReaload.setVisibility(View.VISIBLE);
        }
        if (shareContentReloadFail != null) {
            shareContentReloadFail.setVisibility(View.INVISIBLE);
        }
        if (sureBtn != null) {
            sureBtn.setText(R.string.share_to_reload);
        }
    }

    public void shareShowItself() {

        if (shareShowItself != null) {
            shareShowItself.setVisibility(View.VISIBLE);
        }
    }

    public void shareShowItselfInvisiable() {

        // GONE rather than INVISIBLE, so the row no longer takes space in the layout.
        if (shareShowItself != null) {
            shareShowItself.setVisibility(View.GONE);
        }
    }

    private void startAnim() {

        if (loadImage != null) {
            AnimationDrawable drawable = (AnimationDrawable) loadImage.getBackground();
            drawable.start();
        }

    }

    /**
     * Throws ClassCastException if the loading view's background is not an AnimationDrawable, so
     * the layout has to supply one.
     */
    public void stopAnim() {
        if (loadImage != null) {
            AnimationDrawable drawable = (AnimationDrawable) loadImage.getBackground();
            drawable.stop();
        }
    }

    /**
     * Returns the confirm button's current label, which showContent and showContentReoloadFail
     * change to the reload string. It is null only when the button was not found.
     */
    public String getConfirmText() {
        if (sureBtn != null) {
            return sureBtn.getText().toString();
        }
        return null;
    }

    public void setPicDrawable(BitmapDrawable drawable) {

        // The drawable is applied as the view's background rather than as its image, so it is
        // stretched to the view's bounds.
        if (zhiImageView != null) {
            zhiImageView.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void setTitle(String title) {
        if (this.title != null) {
            this.title.setText(title);
        }
    }

    public void setContent(String content) {
        if (this.content != null) {
            this.content.setText(content);
        }
    }

    /**
     * Unlike setNormalShowInfo, this uses the title view without a null check, so initViews must
     * have run. An empty imageUrl skips binding and keeps the previous picture. With a callback,
     * confirm maps to onPositive and the close icon to onNegative; the cancel button gets no
     * listener here. A null callback leaves earlier listeners in place.
     */
    public void setDialogInfo(String title, String imageUrl, final CustomDialog.DialogCallback callback) {

        this.title.setText(title);
        if (!TextUtils.isEmpty(imageUrl)) {

            imageService.bindImage(zhiImageView, imageUrl);

        }
        if (callback != null) {
            sureBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    callback.onPositive();
                }
            });
            closeBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    callback.onNegative();
                }
            });
        }

    }

    public void setNormalShowInfo(String titleStr, String contentStr, BitmapDrawable bmp, final CustomDialog.DialogCallback callback) {
        if (title != null) {
            this.title.setText(titleStr);
        }

        if (content != null) {
            this.content.setText(contentStr);
        }
        // The picture is replaced only when the drawable and its bitmap are both non-null;
        // otherwise the current picture stays.
        if (bmp != null && zhiImageView != null && bmp.getBitmap() != null) {
            zhiImageView.setBackgroundDrawable(bmp);
        }
        if (callback != null) {
            sureBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    callback.onPositive();
                }
            });
            closeBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    callback.onNegative();
                }
            });
        }
    }

    /**
     * Changes no text or panel. It only replaces the confirm and close listeners, and only when a
     * callback is given.
     */
    public void setReloadFail(final CustomDialog.DialogCallback callback) {
        if (callback != null) {
            sureBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    callback.onPositive();
                }
            });
            closeBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    callback.onNegative();
                }
            });
        }
    }

}
