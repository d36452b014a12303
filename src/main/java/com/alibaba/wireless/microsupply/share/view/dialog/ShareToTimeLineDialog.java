/*
 * A confirmation dialog with a checkbox whose state goes to a DialogCallback. Tapping the label
 * text beside the checkbox also toggles it. Both buttons report the current checkbox state, to
 * onPositive or onNegative, and then dismiss the dialog. Dismissing also hides the soft keyboard,
 * and neither show nor dismiss acts while the activity is null or finishing.
 */
package com.alibaba.wireless.microsupply.share.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.alibaba.wireless.microsupply.share.R;
import com.alibaba.wireless.microsupply.util.UIUtil;

public class ShareToTimeLineDialog {
    private static final String TAG = ShareToTimeLineDialog.class.getSimpleName();

    private Activity activity;
    private View cancleBtn;
    private View sureBtn;
    private CheckBox checkBox;
    private Dialog dialog;
    private DialogCallback callback;

    public ShareToTimeLineDialog(Activity activity, DialogCallback callback) {
        this.activity = activity;
        this.callback = callback;
        initViews(activity);
    }

    private void initViews(final Activity activity) {
        dialog = new Dialog(activity, R.style.BaseDialog);
        dialog.setContentView(R.layout.widget_share_totimeline_dialog);
        sureBtn = dialog.findViewById(R.id.confirm);
        cancleBtn = dialog.findViewById(R.id.cancel);
        checkBox = (CheckBox) dialog.findViewById(R.id.checkbox);
        // Makes the label next to the checkbox toggle it as well, so the whole row responds to a
        // tap.
        dialog.findViewById(R.id.showonce_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setChecked(!checkBox.isChecked());
            }
        });

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) {
                    // Both buttons send the checkbox state, so a caller can store the choice
                    // whether the user confirms or cancels.
                    callback.onPositive(checkBox.isChecked());
                }
                dismiss();
            }
        });

        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) {
                    callback.onNegative(checkBox.isChecked());
                }
                dismiss();
            }
        });
    }

    public void show() {
        if (null != dialog && null != activity && !activity.isFinishing()) {
            dialog.show();
        }

    }

    /**
     * The keyboard is hidden only after a dismiss that passes the guard.
     */
    public void dismiss() {
        if (null != dialog && null != activity && !activity.isFinishing()) {
            dialog.dismiss();
            UIUtil.hideInputKeyboard(activity);
        }
    }

    /**
     * Both methods are empty by default; a subclass overrides only what it needs.
     */
    public static abstract class DialogCallback {
        public void onPositive(boolean isChecked) {
        }

        public void onNegative(boolean isChecked) {
        }
    }


}
