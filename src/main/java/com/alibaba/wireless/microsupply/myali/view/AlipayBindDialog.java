/*
 * Shows a dialog built from a fixed layout with a text area, a cancel image and an ok label, where
 * tapping either button simply dismisses it. The default constructor applies the dialog's own
 * style. Views are looked up in onCreate, which runs on first show(), so setContentText works only
 * after the dialog has been shown. Touches outside the dialog do not cancel it.
 */
package com.alibaba.wireless.microsupply.myali.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.tool.R;

public class AlipayBindDialog extends AlertDialog implements View.OnClickListener{

    private ImageView cancleButton;
    private TextView okButton;
    private TextView contentText;

    public AlipayBindDialog(Context context) {
        super(context, R.style.alipay_bind_dialog);
    }


    public AlipayBindDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AlipayBindDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alipay_bind_dialog_layout);
        cancleButton = (ImageView) findViewById(R.id.btn_cancel);
        cancleButton.setOnClickListener(this);
        contentText = (TextView) findViewById(R.id.content_text);
        okButton = (TextView) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        // The dialog can still be closed with the back key or the two buttons, but a stray tap
        // beside it is ignored.
        setCanceledOnTouchOutside(false);
    }

    /**
     * contentText is null until onCreate has run, so calling this before show() throws a
     * NullPointerException.
     */
    public void setContentText(String contentStr){
        contentText.setText(contentStr);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel || id == R.id.btn_ok) {
            dismiss();
        }

    }
}
