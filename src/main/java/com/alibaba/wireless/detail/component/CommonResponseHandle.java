/*
 * Turns a server AlertModel into user feedback: a toast for type "toast" and a warning dialog for
 * type "alert", whose buttons may open a URL. handleResponse stores the Activity in mContext,
 * which showToast and showDialog then use, so it must run before either is called on its own.
 * Dialogs are shown on the main thread, posting through Handler_ when called from elsewhere. Each
 * call overwrites mContext, so the latest Activity wins.
 */
package com.alibaba.wireless.detail.component;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.wireless.detail.model.AlertModel;
import com.alibaba.wireless.distribution.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.CustomDialog;

import java.util.List;

public class CommonResponseHandle implements IResponseHandle {
    protected Activity mContext;

    public CommonResponseHandle() {
    }

    public void showToast(String content) {
        if(TextUtils.isEmpty(content)) {
            return;
        }

        ToastUtil.show(this.mContext, content);
    }

    public void handleResponse(Activity context, final AlertModel alertModel) {
        if(alertModel == null) {
            return;
        }

        this.mContext = context;
        // Any other type, or a null type, is ignored.
        if("toast".equals(alertModel.getType())) {
            this.showToast(alertModel.getContent());
        } else if("alert".equals(alertModel.getType())) {
            // 对话框只能在主线程展示
            if(Looper.myLooper() == Looper.getMainLooper()) {
                this.showDialog(alertModel.getContent(), alertModel.getButtonList());
            } else {
                // alertModel is final so the posted Runnable can read it after this method
                // returns.
                Handler_.getInstance().post(new Runnable() {
                    public void run() {
                        CommonResponseHandle.this.showDialog(alertModel.getContent(), alertModel.getButtonList());
                    }
                });
            }
        }

    }

    public void showDialog(String content, List<AlertModel.AlertButtonModel> buttons) {
        // No dialog appears for empty content, a null or empty list, or more than two buttons.
        if(!TextUtils.isEmpty(content) && buttons != null && buttons.size() != 0) {
            if(buttons.size() == 1) {
                final AlertModel.AlertButtonModel button = buttons.get(0);
                CustomDialog.showSingleButtonDialogWithTitle(this.mContext, "温馨提示", content, button.getName(), new CustomDialog.DialogCallback() {
                    // Cancelling the single-button dialog only runs the default handling; no
                    // button action fires.
                    public void onNegative() {
                        super.onNegative();
                    }

                    public void onPositive() {
                        super.onPositive();
                        CommonResponseHandle.this.handleDialogButtonClick(button);
                    }
                }).setIcon(R.drawable.dialog_icon_warn);
            } else if(buttons.size() == 2) {
                // List order is reversed: buttons[0] is passed first and handled by onNegative,
                // buttons[1] second and handled by onPositive. For [A, B], the dialog gets A then
                // B as labels.
                final AlertModel.AlertButtonModel left = buttons.get(1);
                final AlertModel.AlertButtonModel right = buttons.get(0);
                CustomDialog.showDialogWithTitle(this.mContext, "无法分销该商品", content, right.getName(), left.getName(), new CustomDialog.DialogCallback() {
                    public void onNegative() {
                        super.onNegative();
                        CommonResponseHandle.this.handleDialogButtonClick(right);
                    }

                    public void onPositive() {
                        super.onPositive();
                        CommonResponseHandle.this.handleDialogButtonClick(left);
                    }
                }).setIcon(R.drawable.dialog_icon_warn);
            }

        }
    }

    public void handleDialogButtonClick(AlertModel.AlertButtonModel button) {
        // Only a "linkUrl" button with a non-empty URL navigates; "close" and any other type do
        // nothing beyond the dialog closing.
        if(!"close".equals(button.getType()) && "linkUrl".equals(button.getType()) && !TextUtils.isEmpty(button.getUrl())) {
            Nav.from(null).to(Uri.parse(button.getUrl()));
        }

    }
}
