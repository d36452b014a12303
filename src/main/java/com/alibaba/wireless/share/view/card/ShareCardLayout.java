/*
 * Container that asks ShareViewFactory for a card matching the model, adds it as a child and
 * forwards render, QR, back-press and save calls to it. Every forwarder returns false or null, or
 * does nothing, while no card exists.
 */
package com.alibaba.wireless.share.view.card;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.alibaba.wireless.share.model.ShareModel;

public class ShareCardLayout extends FrameLayout {

    private IShareView mShareView;

    public ShareCardLayout(@NonNull Context context) {
        super(context);
    }

    public ShareCardLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareCardLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each successful call adds another child without removing earlier ones, and mShareView then
     * points at the newest card. The margin branch casts the current layout params, so margin-type
     * params must already be set.
     */
    public boolean setData(ShareModel shareModel) {
        boolean success = false;
        if (shareModel != null) {
            mShareView = ShareViewFactory.createShareView(shareModel, getContext());
            if (mShareView != null) {
                if (mShareView.needReservedSaveGuide()) {
                    MarginLayoutParams marginLayoutParams = (MarginLayoutParams) getLayoutParams();
                    marginLayoutParams.bottomMargin = mShareView.bottomMargin;
                    setLayoutParams(marginLayoutParams);
                }
                // Data is bound before addView, so the card is already populated when it joins the
                // hierarchy.
                mShareView.setData(shareModel);
                addView(mShareView);
                success = true;
            }
        }
        return success;
    }

    public boolean showPoplayerWhenBack() {
        return mShareView != null && mShareView.showPoplayerWhenBack();
    }

    public boolean isRenderFinished() {
        return mShareView != null && mShareView.isRenderFinished();
    }

    public void setQrImageData(String src, String imgCode) {
        if (mShareView != null) {
            mShareView.setQrImageData(src, imgCode);
        }
    }

    public Uri save() {
        if (mShareView == null) {
            return null;
        }

        Uri result = null;
        // Any Throwable thrown while saving, errors included, is logged and turned into a null
        // result.
        try {
            result = mShareView.save();

        } catch (Throwable error) {
            Log.e("ShareSave","save error " + error.getMessage());
            result = null;
        }
        return result;
    }
}
