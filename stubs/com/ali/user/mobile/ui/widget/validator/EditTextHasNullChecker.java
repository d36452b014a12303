// Stand-in for the sign-in SDK (not served): keeps buttons disabled while a shown input is empty.
package com.ali.user.mobile.ui.widget.validator;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class EditTextHasNullChecker implements TextWatcher {
    private final List<Button> buttons = new ArrayList<Button>();
    private final List<EditText> inputs = new ArrayList<EditText>();

    public void addNeedEnabledButton(Button button) {
        buttons.add(button);
        validate();
    }

    public void addNeedCheckView(EditText input) {
        inputs.add(input);
        validate();
    }

    public void validate() {
        boolean enabled = true;
        for (EditText input : inputs) {
            if (input.getVisibility() == View.VISIBLE && TextUtils.isEmpty(input.getText())) {
                enabled = false;
            }
        }
        for (Button button : buttons) {
            button.setEnabled(enabled);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        validate();
    }
}
