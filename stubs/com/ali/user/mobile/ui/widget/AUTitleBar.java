// Stand-in for the sign-in SDK (not served): the title bar of the sign-in screens (back button, title, right button).
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AUTitleBar extends LinearLayout {
    private final TextView backButton;
    private final TextView rightButton;

    public AUTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backButton = new TextView(context);
        backButton.setText("<");
        backButton.setId(context.getResources().getIdentifier("title_bar_back_button", "id", context.getPackageName()));
        rightButton = new TextView(context);
        addView(backButton);
        addView(rightButton);
    }

    public void setBackButtonListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setRightButtonListener(OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }
}
