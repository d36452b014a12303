// Stand-in for the sign-in SDK (not served): an input box (label, text field, clear button) of the sign-in screens.
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AUInputBox extends LinearLayout {
    protected EditText mInputContent;
    protected TextView mInputName;
    protected TextView mClearButton;
    protected ImageButton mSpecialFuncImgButton;
    protected TextView hidePwd;
    protected TextView showPwd;

    public AUInputBox(Context context) {
        super(context);
        init(context);
    }

    public AUInputBox(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    private void init(Context context) {
        inflateLayout(context);
        afterInflate();
    }

    protected void inflateLayout(Context context) {
        mInputContent = new EditText(context);
        addView(mInputContent);
    }

    protected void afterInflate() {
        if (mClearButton != null) {
            mClearButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mInputContent.setText("");
                }
            });
        }
    }

    public void addScrollListenerTextWatcher(final ScrollListener listener) {
        mInputContent.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    listener.scroll();
                }
            }
        });
    }

    public EditText getEtContent() {
        return mInputContent;
    }

    public Editable getInputedText() {
        return mInputContent.getText();
    }

    public void setHint(String hint) {
        mInputContent.setHint(hint);
    }

    public void setText(String text) {
        mInputContent.setText(text);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        mInputContent.addTextChangedListener(watcher);
    }
}
