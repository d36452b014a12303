package com.alibaba.wireless.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.alibaba.wireless.divinelib.R;

/**
 * A small "please wait" dialog with a spinner and a message.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String message, boolean cancelable) {
        super(context, R.style.dialog);
        setContentView(R.layout.v5_common_dialog_loading_layout);
        ((TextView) findViewById(R.id.v5_loading_text)).setText(message);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Shows a loading dialog with the message on the given screen.
     */
    public static LoadingDialog show(Context context, String message, boolean cancelable) {
        LoadingDialog dialog = new LoadingDialog(context, message, cancelable);
        dialog.show();
        return dialog;
    }
}
