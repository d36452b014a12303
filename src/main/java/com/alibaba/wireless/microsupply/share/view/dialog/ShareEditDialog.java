/*
 * Wraps an Android Dialog that asks the user for one line of text and reports the result through
 * an EditDialogCallback. The constructor builds every view at once. The fullScreen flag picks one
 * of two edit fields in the layout and hides the other. Confirm hides the keyboard, sends the text
 * to onPositive and dismisses the dialog; cancel calls onNegative and dismisses it. Both show
 * methods open the soft keyboard on the chosen field.
 */
package com.alibaba.wireless.microsupply.share.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.share.R;
import com.alibaba.wireless.microsupply.util.UIUtil;

public class ShareEditDialog {
    private static final String TAG = ShareEditDialog.class.getSimpleName();
    private Activity activity;
    private EditText editText;
    private View cancleBtn;
    private View sureBtn;
    private Dialog dialog;
    private TextView titleTv;

    /**
     * May be null; both button handlers check it before calling.
     */
    private EditDialogCallback callback;

    public ShareEditDialog(Activity activity, String title, String hint, int inputType, boolean fullScreen, EditDialogCallback callback) {
        this.activity = activity;
        this.callback = callback;
        initViews(activity, title, hint, inputType, fullScreen);
    }

    private void initViews(final Activity activity, String title, String hint, int inputType, boolean fullScreen) {
        dialog = new Dialog(activity, R.style.BaseOpenSoftKeyboardDialog);
        dialog.setContentView(R.layout.widget_share_edit_dialog);
        sureBtn = dialog.findViewById(R.id.confirm);
        cancleBtn = dialog.findViewById(R.id.cancel);
        titleTv = (TextView) dialog.findViewById(R.id.share_edit_title);
        titleTv.setText(title);
        // The layout holds two edit fields; fullScreen picks share_edit_text_2, otherwise
        // share_edit_text, and the unused one is set to GONE.
        if (fullScreen) {
            editText = (EditText) dialog.findViewById(R.id.share_edit_text_2);
            dialog.findViewById(R.id.share_edit_text).setVisibility(View.GONE);
        } else {
            editText = (EditText) dialog.findViewById(R.id.share_edit_text);
            dialog.findViewById(R.id.share_edit_text_2).setVisibility(View.GONE);
        }
        editText.setHint(hint);
        editText.setInputType(inputType);

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the callback runs; the cancel path does not hide
                // it.
                UIUtil.hideInputKeyboard(activity);
                if (null != callback) {
                    callback.onPositive(editText.getText().toString());
                }
                dismiss();
            }
        });

        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) {
                    callback.onNegative();
                }
                dismiss();
            }
        });
    }

    public void show() {
        // Does nothing when the activity is null or finishing. The keyboard is requested only
        // after the dialog is shown, so the field is on screen.
        if (null != dialog && null != activity && !activity.isFinishing()) {
            dialog.show();
            UIUtil.showInputKeyboard(activity, editText);
        }

    }

    public void show(String content) {
        if (null != dialog && null != activity && !activity.isFinishing()) {
            // The text is set before the dialog appears, so it opens already filled in.
            editText.setText(content);
            dialog.show();
            UIUtil.showInputKeyboard(activity, editText);
        }

    }

    public void dismiss() {
        // Uses the same guard as show, so nothing is dismissed once the activity is finishing.
        if (null != dialog && null != activity && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }

    /**
     * An abstract class with empty default methods, so callers override only the events they need.
     */
    public static abstract class EditDialogCallback {
        public void onPositive(String content) {
        }

        public void onNegative() {
        }
    }


}
